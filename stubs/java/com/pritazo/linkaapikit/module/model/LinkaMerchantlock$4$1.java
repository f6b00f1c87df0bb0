// Part of the lock kit, written from its callers: once the lock is connected, pairs it with the new master keys.
package com.pritazo.linkaapikit.module.model;

import com.pritazo.linkaapikit.module.widget.LockPairingController;

final class LinkaMerchantlock$4$1 implements LockPairingController.ConnectionCallback {
    final LinkaMerchantlock$4 outer;
    final LinkaMerchantlock.LinkaMerchantlockAccessKey key;

    LinkaMerchantlock$4$1(LinkaMerchantlock$4 outer, LinkaMerchantlock.LinkaMerchantlockAccessKey key) {
        this.outer = outer;
        this.key = key;
    }

    @Override
    public void onConnected(LockPairingController controller) {
        LinkaMerchantlock.pairLockWithKey(outer.context, controller, outer.linka, outer.callback, key);
    }
}
