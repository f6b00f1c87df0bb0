// Part of the lock kit, written from its callers: the lock cloud's reply about one lock (Gson names = JSON keys).
package com.pritazo.linkaapikit.module.api;

public class LinkaMerchantlockAPIServiceResponse {
    public Data data;

    public static class Data {
        public String access_key_admin, access_key_user, access_key_admin_2, access_key_user_2;
        public String v2_access_key_admin, v2_access_key_user, v2_access_key_admin_2, v2_access_key_user_2;
        public String lock_serial_no;
        public SettingConfiguration setting_configuration;
        public boolean is_key_registered, is_key_revoked;
    }
}
