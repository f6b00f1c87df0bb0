// Part of the lock kit, written from its callers: the device's Bluetooth adapter when it has Bluetooth LE.
package com.pritazo.linkaapikit.module.helpers;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;

public class BLEHelpers {

    /** Null when the device has no Bluetooth LE. */
    public static BluetoothAdapter checkBLESupportForAdapter(Activity activity) {
        if (!activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) return null;
        return ((BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }
}
