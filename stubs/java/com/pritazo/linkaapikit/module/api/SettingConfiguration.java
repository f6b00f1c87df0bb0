// Part of the lock kit, written from its callers: a lock's settings as the lock cloud holds them.
package com.pritazo.linkaapikit.module.api;

public class SettingConfiguration {
    public boolean audio;
}
