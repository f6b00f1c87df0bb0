// Stand-in for the lock kit's pairing controller (the Bluetooth lock is a device): it keeps the keys written to each lock and answers a write with the result and delay a run picks.
package com.pritazo.linkaapikit.module.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pritazo.linkaapikit.module.model.Linka;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LockPairingController {

    public interface ConnectionCallback {
        void onConnected(LockPairingController controller);
    }

    public interface ActionCallback {
        /** error is 0 when the lock took the write. */
        void onResult(int error);
    }

    public static class KeySettings {
        int keyIndex;

        public int getKeyIndex() {
            return keyIndex;
        }
    }

    public static class LockControllerBundle {
        public Object keyContext;
        public final KeySettings keySettings = new KeySettings();
        String originKey, originKeyV2;

        public void setOriginKeys(String originKey, String originKeyV2, Object keyContext) {
            this.originKey = originKey;
            this.originKeyV2 = originKeyV2;
            this.keyContext = keyContext;
        }
    }

    private static final Map<String, List<byte[]>> KEYS = new HashMap<>();
    private static int writeError;
    private static long writeMillis;

    public final LockControllerBundle lockControllerBundle = new LockControllerBundle();
    private final Linka linka;
    private final ConnectionCallback callback;
    private boolean connected;

    public LockPairingController(Context context, Linka linka, Object lockBLEServiceProxy, ConnectionCallback callback) {
        this.linka = linka;
        this.callback = callback;
    }

    /** How the stand-in locks answer a key write from now on: the error (0 = written) and after how long. */
    public static void setWriteResult(int error, long delayMillis) {
        writeError = error;
        writeMillis = delayMillis;
    }

    /** The keys that this lock took, in the order written. */
    public static List<byte[]> keysOf(String macAddress) {
        List<byte[]> keys = KEYS.get(macAddress);
        return keys == null ? new ArrayList<>() : keys;
    }

    public void initialize(boolean connect) {
        connected = true;
        callback.onConnected(this);
    }

    public void deinitialize(Object unused) {
        connected = false;
    }

    /** The answer comes on the main thread; a link closed before then drops the write unanswered. */
    public void doAction_SetEncryptionKey(final byte[] key, final ActionCallback actionCallback) {
        final int error = writeError;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!connected) return;
                if (error == 0) {
                    if (!KEYS.containsKey(linka.lock_mac_address)) KEYS.put(linka.lock_mac_address, new ArrayList<byte[]>());
                    KEYS.get(linka.lock_mac_address).add(key);
                }
                actionCallback.onResult(error);
            }
        }, writeMillis);
    }
}
