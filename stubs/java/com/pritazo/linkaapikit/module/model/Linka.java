// Part of the lock kit, written from its callers: a lock as the kit keeps it, one row of linka_table (see LinkaRoomDatabase_Impl).
package com.pritazo.linkaapikit.module.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

@Entity(tableName = "linka_table", indices = {@Index("lock_mac_address")})
public class Linka {
    public int id;
    @PrimaryKey
    @NonNull
    public String lock_mac_address = "";
    public String lock_address, lock_name, fw_version, latitude, longitude, timestamp_locked, timestamp_unlocked, api_user_id,
            access_key_admin_2, v2_access_key_admin_2;
    public int pac, actuations, lockState, authState, rssi, tamperStatus, timesTryLockUnlockJam;
    /** -1 until the lock reports its battery. */
    public int batteryPercent = -1;
    public double temperature;
    public boolean isConnected, isLocked, isLocking, isUnlocking, isUnlocked, isRecorded, settings_audible_locking_unlocking,
            settings_tamper_siren, settings_auto_unlocking, settings_passcode_is_set, awaitsForAutoUnlocking, canRecordStall,
            canRecordBatteryLow, canRecordBatteryCriticallyLow;

    public static Linka makeLinka(String address, String macAddress, String name) {
        Linka linka = new Linka();
        linka.lock_address = address;
        linka.lock_mac_address = macAddress;
        linka.lock_name = name;
        return linka;
    }

    public long getId() {
        return id;
    }
}
