// Part of the lock kit, written from its callers: the answer to a key write; after the first key it writes the second, then registers both.
package com.pritazo.linkaapikit.module.model;

import android.content.Context;

import com.pritazo.linkaapikit.module.Lock.FirmwareAPI.Comms.EncryptionKeyConverter;
import com.pritazo.linkaapikit.module.widget.LockPairingController;

final class LinkaMerchantlock$6 implements LockPairingController.ActionCallback {
    final Context context;
    final Linka linka;
    final LinkaMerchantlock.LinkaMerchantlockAccessKey key;
    final LockPairingController controller;
    final LinkaMerchantlock.AccessKeyCallback callback;
    final String nextKey;

    /** nextKey is the key still to write after this one, or null when this is the last. */
    LinkaMerchantlock$6(Context context, Linka linka, LinkaMerchantlock.LinkaMerchantlockAccessKey key, LockPairingController controller,
                        LinkaMerchantlock.AccessKeyCallback callback, String writtenKey, String nextKey) {
        this.context = context;
        this.linka = linka;
        this.key = key;
        this.controller = controller;
        this.callback = callback;
        this.nextKey = nextKey;
    }

    @Override
    public void onResult(int error) {
        if (LinkaMerchantlock.timedOut) return;
        if (error == 0 && nextKey != null) {
            controller.doAction_SetEncryptionKey(EncryptionKeyConverter.toKeyBytes(nextKey),
                    new LinkaMerchantlock$6(context, linka, key, controller, callback, nextKey, null));
            return;
        }
        LinkaMerchantlock.pending = false;
        if (error != 0) {
            callback.onObtain(null, false, true, error);
        } else {
            LinkaMerchantlock.registerLockKeys(context, linka, key, callback);
        }
    }
}
