// Part of the lock kit, written from its callers: a key as the cloud sends it (hex text) to the bytes written to the lock.
package com.pritazo.linkaapikit.module.Lock.FirmwareAPI.Comms;

public class EncryptionKeyConverter {

    public static byte[] toKeyBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
