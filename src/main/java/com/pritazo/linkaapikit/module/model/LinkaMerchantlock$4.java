package com.pritazo.linkaapikit.module.model;

import android.content.Context;

import com.pritazo.linkaapikit.module.api.LinkaAPIServiceResponse;
import com.pritazo.linkaapikit.module.api.LinkaMerchantAPIServiceImpl;
import com.pritazo.linkaapikit.module.api.ResponseCallback;
import com.pritazo.linkaapikit.module.widget.LockPairingController;
import com.pritazo.linkaapikit.module.widget.LocksController;

import retrofit2.Response;

/**
 * Handles the gen_master_key reply. On success it stores the master and origin keys and starts
 * pairing; a failed check reports 600 and a transport error reports -1. The admin and user keys
 * stay "".
 */
final class LinkaMerchantlock$4 extends ResponseCallback<LinkaAPIServiceResponse.GenMasterKeyResponse> {
    final Context context;

    LinkaMerchantlock$4(final Context context, final Linka linka, final LinkaMerchantlock.AccessKeyCallback callback) {
        this.context = context;
        this.linka = linka;
        this.callback = callback;
    }

    final Linka linka;
    final LinkaMerchantlock.AccessKeyCallback callback;

    @Override
    public void onError(int statusCode, final String errorMessage) {
        this.callback.onObtain(null, false, true, -1);
    }

    @Override
    public void onResponse(final Response<LinkaAPIServiceResponse.GenMasterKeyResponse> response) {
        if (LinkaMerchantAPIServiceImpl.check(response, false, this.context)) {
            final LinkaMerchantlock.LinkaMerchantlockAccessKey accessKey = new LinkaMerchantlock.LinkaMerchantlockAccessKey();
            accessKey.masterKey = response.body().data.access_key_master;
            accessKey.masterKey2 = response.body().data.access_key_master_2;
            accessKey.originKey = response.body().data.access_key_origin;
            accessKey.originKeyV2 = response.body().data.access_key_origin_v2;

            // The outcome of pairing reaches the caller through LinkaMerchantlock$4$1, which
            // receives this handler and the new keys.
            new LockPairingController(this.context, this.linka, LocksController.getInstance().lockBLEServiceProxy,
                    new LinkaMerchantlock$4$1(this, accessKey)).initialize(true);
            return;
        }
        this.callback.onObtain(null, false, true, 600);
    }
}
