/*
 * Obtains the access keys for a lock, either by reusing keys the merchant server already holds or
 * by creating and pairing new ones. createAccessKey, and bondLock when it is reached, first ask
 * the server about the lock; a registered, unrevoked key is passed back at once. Otherwise
 * generateMasterKey requests master keys, and GenMasterKeyCallback starts a LockPairingController.
 * Once that controller connects, pairLockWithKey writes two encryption keys in turn through
 * KeyWriteCallback, and registerLockKeys then sends them to the server. Results return through
 * AccessKeyCallback or FetchLockCallback, and every call here passes completed as true.
 */
package com.pritazo.linkaapikit.module.model;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.pritazo.linkaapikit.module.Lock.FirmwareAPI.Comms.EncryptionKeyConverter;
import com.pritazo.linkaapikit.module.api.LinkaAPIServiceConfig;
import com.pritazo.linkaapikit.module.api.LinkaAPIServiceResponse;
import com.pritazo.linkaapikit.module.api.LinkaMerchantAPIServiceImpl;
import com.pritazo.linkaapikit.module.api.LinkaMerchantlockAPIServiceResponse;
import com.pritazo.linkaapikit.module.api.ResponseCallback;
import com.pritazo.linkaapikit.module.api.SettingConfiguration;
import com.pritazo.linkaapikit.module.widget.LockPairingController;
import com.pritazo.linkaapikit.module.widget.LocksController;

import retrofit2.Response;

public class LinkaMerchantlock {


    /**
     * Every key starts as "". The factory copies only non-null server values, so an absent key
     * reads as "" and an absent setting configuration stays null. The master and origin keys are
     * filled only by GenMasterKeyCallback.
     */
    public static class LinkaMerchantlockAccessKey {
        /**
         * Public, while the key fields below are package-private and reachable from outside the
         * package only through the two getters.
         */
        public SettingConfiguration settingConfiguration;
        String masterKey = "";
        String masterKey2 = "";
        String originKey = "";
        String originKeyV2 = "";
        String adminKey = "";
        String userKey = "";
        String adminKey2 = "";
        String userKey2 = "";
        String v2AdminKey = "";
        String v2UserKey = "";
        String v2AdminKey2 = "";
        String v2UserKey2 = "";

        /**
         * data is dereferenced without a null check, so callers must pass a non-null Data.
         */
        public static LinkaMerchantlockAccessKey makeLinkaMerchantlockAccessKey(LinkaMerchantlockAPIServiceResponse.Data data) {
            LinkaMerchantlockAccessKey key = new LinkaMerchantlockAccessKey();

            if (data.access_key_admin != null) {
                key.adminKey = data.access_key_admin;
            }

            if (data.access_key_user != null) {
                key.userKey = data.access_key_user;
            }

            if (data.access_key_admin_2 != null) {
                key.adminKey2 = data.access_key_admin_2;
            }


            if (data.access_key_user_2 != null) {
                key.userKey2 = data.access_key_user_2;
            }

            if (data.v2_access_key_admin != null) {
                key.v2AdminKey = data.v2_access_key_admin;
            }

            if (data.v2_access_key_user != null) {
                key.v2UserKey = data.v2_access_key_user;
            }

            if (data.v2_access_key_admin_2 != null) {
                key.v2AdminKey2 = data.v2_access_key_admin_2;
            }


            if (data.v2_access_key_user_2 != null) {
                key.v2UserKey2 = data.v2_access_key_user_2;
            }


            if (data.setting_configuration != null) {
                key.settingConfiguration = data.setting_configuration;
            }


            return key;
        }

        public String getAdminKey_2() {
            return this.adminKey2;
        }

        public String getV2_AdminKey_2() {
            return this.v2AdminKey2;
        }

    }

    public interface AccessKeyCallback {
        /**
         * error is 0 on success. On failure it is an HTTP or transport status code, the nonzero
         * result of a key write, -1 for a failed request in generateMasterKey or bondLock, 600
         * when the master key reply fails the check, or 601 when pairing times out.
         */
        void onObtain(LinkaMerchantlockAccessKey accessKey, boolean success, boolean completed, int error);
    }

    /**
     * Like AccessKeyCallback, but it also carries the Linka built from the server reply; the Linka
     * and the key are both null whenever success is false.
     */
    public interface FetchLockCallback {
        void onObtain(Linka linka, LinkaMerchantlockAccessKey accessKey, boolean success, boolean completed, int error);
    }

    static String TAG = LinkaMerchantlock.class.getSimpleName();


    /**
     * Sends masterKey and masterKey2 to the server. When the reply passes the check, the key
     * handed to the caller is rebuilt from the reply's data, so it holds the admin and user keys
     * the server returned, not the master keys sent. A failed check reports the HTTP status; a
     * transport error reports its status code.
     */
    static void registerLockKeys(final Context context, final Linka linka, final LinkaMerchantlockAccessKey key, final AccessKeyCallback callback) {
        LinkaMerchantAPIServiceImpl.register_new_lock_keys(linka, key.masterKey, key.masterKey2,
                new ResponseCallback<LinkaMerchantlockAPIServiceResponse>() {
                    @Override
                    public void onResponse(Response<LinkaMerchantlockAPIServiceResponse> response) {
                        if (LinkaMerchantAPIServiceImpl.check(response, false, context)) {
                            LinkaMerchantlockAccessKey accessKey = LinkaMerchantlockAccessKey.makeLinkaMerchantlockAccessKey(response.body().data);
                            callback.onObtain(accessKey, true, true, 0);
                        } else {
                            callback.onObtain(null, false, true, response.code());
                        }
                    }

                    @Override
                    public void onError(int statusCode, String error) {
                        callback.onObtain(null, false, true, statusCode);
                    }
                });
    }

    /**
     * Entry to the new-key branch, used when the server holds no usable key; everything after the
     * request happens in GenMasterKeyCallback.
     */
    static void generateMasterKey(final Context context, final Linka linka, final AccessKeyCallback callback) {
        LinkaMerchantAPIServiceImpl.gen_master_key(linka, new GenMasterKeyCallback(context, linka, callback));
    }

    /**
     * Carries the context, lock and caller callback across the asynchronous master-key request so
     * they can be handed on to pairing.
     */
    static final class GenMasterKeyCallback extends ResponseCallback<LinkaAPIServiceResponse.GenMasterKeyResponse> {
        final Context context;

        GenMasterKeyCallback(final Context context, final Linka linka, final AccessKeyCallback callback) {
            this.context = context;
            this.linka = linka;
            this.callback = callback;
        }

        final Linka linka;
        final AccessKeyCallback callback;

        @Override
        public void onError(int statusCode, final String errorMessage) {
            // Any transport error is reported as -1, whatever its status code.
            this.callback.onObtain(null, false, true, -1);
        }

        @Override
        public void onResponse(final Response<LinkaAPIServiceResponse.GenMasterKeyResponse> response) {
            // The master and origin values are copied from the reply as given, so a missing one is
            // stored as null here rather than the "" default.
            if (LinkaMerchantAPIServiceImpl.check(response, false, this.context)) {
                final LinkaMerchantlockAccessKey accessKey = new LinkaMerchantlockAccessKey();
                accessKey.masterKey = response.body().data.access_key_master;
                accessKey.masterKey2 = response.body().data.access_key_master_2;
                accessKey.originKey = response.body().data.access_key_origin;
                accessKey.originKeyV2 = response.body().data.access_key_origin_v2;

                // The outcome of pairing reaches the caller through PairingConnectionCallback, which
                // receives this handler and the new keys.
                new LockPairingController(this.context, this.linka, LocksController.getInstance().lockBLEServiceProxy,
                        new PairingConnectionCallback(this, accessKey)).initialize(true);
                // Returning here skips the 600 report; from this point, failures come from the
                // pairing path instead.
                return;
            }
            this.callback.onObtain(null, false, true, 600);
        }
    }

    /** Once the lock is connected, pairs it with the new master keys. */
    static final class PairingConnectionCallback implements LockPairingController.ConnectionCallback {
        final GenMasterKeyCallback outer;
        final LinkaMerchantlockAccessKey key;

        PairingConnectionCallback(GenMasterKeyCallback outer, LinkaMerchantlockAccessKey key) {
            this.outer = outer;
            this.key = key;
        }

        @Override
        public void onConnected(LockPairingController controller) {
            pairLockWithKey(outer.context, controller, outer.linka, outer.callback, key);
        }
    }

    /**
     * Static, so they are shared across calls. pending is set when pairLockWithKey starts and
     * cleared by the key write that ends the run. timedOut is set by the timer so that later write
     * results are dropped.
     */
    static boolean pending = false;
    static boolean timedOut = false;

    /**
     * Picks the write order. By default masterKey2 is written first and masterKey second. When the
     * controller's key index is 0, masterKey goes first. The origin keys are set on the controller
     * bundle before any write.
     */
    static void pairLockWithKey(final Context context, final LockPairingController controller, final Linka linka, final AccessKeyCallback cb,
                                final LinkaMerchantlockAccessKey key) {
        String encryptionKey;
        String encryptionKey2;

        encryptionKey = key.masterKey2;
        encryptionKey2 = key.masterKey;
        if (controller != null) {
            controller.lockControllerBundle.setOriginKeys(key.originKey, key.originKeyV2, controller.lockControllerBundle.keyContext);
            if (controller.lockControllerBundle.keySettings.getKeyIndex() == 0) {
                encryptionKey = key.masterKey;
                encryptionKey2 = key.masterKey2;
            }
        }

        // Both flags are reset before the timer is posted, so the timer and KeyWriteCallback start
        // this run from a fresh state.
        pending = true;
        timedOut = false;
        // Fail with 601 if setting the key has not finished within 24 seconds
        new Handler().postDelayed(new Runnable() {

            // The no-argument Handler posts to the Looper of the thread that called
            // pairLockWithKey, so this runs on that thread after 24000 ms.
            @Override
            public void run() {
                // Acts only while pending is still true; once a write result has ended the run and
                // cleared it, the timer does nothing.
                if (pending) {
                    timedOut = true;
                    if (controller != null) controller.deinitialize(null);
                    cb.onObtain(null, false, true, 601);
                }
            }
        }, 24000);

        // Without a controller no key is written, and the timer reports 601.
        if (controller != null) {
            // The first write's callback carries the other key as nextKey, so the second write
            // starts only after the first returns 0.
            controller.doAction_SetEncryptionKey(EncryptionKeyConverter.toKeyBytes(encryptionKey),
                    new KeyWriteCallback(context, linka, key, controller, cb, encryptionKey2));
        }

    }

    /** The answer to a key write; after the first key it writes the second, then registers both. */
    static final class KeyWriteCallback implements LockPairingController.ActionCallback {
        final Context context;
        final Linka linka;
        final LinkaMerchantlockAccessKey key;
        final LockPairingController controller;
        final AccessKeyCallback callback;
        final String nextKey;

        /** nextKey is the key still to write after this one, or null when this is the last. */
        KeyWriteCallback(Context context, Linka linka, LinkaMerchantlockAccessKey key, LockPairingController controller,
                         AccessKeyCallback callback, String nextKey) {
            this.context = context;
            this.linka = linka;
            this.key = key;
            this.controller = controller;
            this.callback = callback;
            this.nextKey = nextKey;
        }

        @Override
        public void onResult(int error) {
            // After a timeout the caller has already received 601, so a late result is dropped and
            // pending is left alone.
            if (timedOut) return;
            // Example: the first write returns 0 with nextKey set, so the second key is written
            // with nextKey null. When that write also returns 0, pending is cleared and both keys
            // are registered with the server.
            if (error == 0 && nextKey != null) {
                controller.doAction_SetEncryptionKey(EncryptionKeyConverter.toKeyBytes(nextKey),
                        new KeyWriteCallback(context, linka, key, controller, callback, null));
                return;
            }
            // pending is cleared only here, on the last write or on any failed write, so the timer
            // will not report 601 afterwards.
            pending = false;
            if (error != 0) {
                // A failed write passes on its own error code and skips registration; after a
                // failed first write, the second key is never written.
                callback.onObtain(null, false, true, error);
            } else {
                registerLockKeys(context, linka, key, callback);
            }
        }
    }


    /**
     * Reached from createAccessKey after a 507 when isWeb is true. The reply is checked without a
     * context, and a check failure reports the HTTP status.
     */
    static void bondLock(final Linka linka, final AccessKeyCallback callback) {
        LinkaMerchantAPIServiceImpl.bond_lock(linka,
                new ResponseCallback<LinkaMerchantlockAPIServiceResponse>() {
                    @Override
                    public void onResponse(Response<LinkaMerchantlockAPIServiceResponse> response) {

                        if (LinkaMerchantAPIServiceImpl.check(response, false, null)) {
                            LinkaMerchantlockAPIServiceResponse.Data data = null;
                            LinkaMerchantlockAPIServiceResponse returnObject = response.body();
                            // A missing body or data, or a key that is unregistered or revoked,
                            // falls through to generating a new master key with the application
                            // context.
                            if (returnObject != null) {
                                data = returnObject.data;
                                if (data != null) {
                                    if (data.is_key_registered == true && data.is_key_revoked == false) {
                                        LinkaMerchantlockAccessKey accessKey = LinkaMerchantlockAccessKey.makeLinkaMerchantlockAccessKey(data);
                                        callback.onObtain(accessKey, true, true, 0);
                                        return;
                                    }
                                }
                            }
                            generateMasterKey(LinkaAPIServiceConfig.getApplicationContext(), linka, callback);
                        } else {
                            callback.onObtain(null, false, true, response.code());
                        }
                    }

                    @Override
                    public void onError(int statusCode, String error) {
                        // Transport errors are reported as -1 rather than their status code.
                        callback.onObtain(null, false, true, -1);
                    }
                });
    }


    /**
     * Reuses the server's registered, unrevoked key, otherwise generates and pairs a new master
     * key. Error 507 falls back to bondLock only when isWeb is true; any other error, or a reply
     * that fails the check, passes its status code to the callback.
     */
    public static void createAccessKey(final Linka linka, final boolean isWeb, final AccessKeyCallback accessKeyCallback) {
        LinkaMerchantAPIServiceImpl.fetch_lock(linka, new ResponseCallback<LinkaMerchantlockAPIServiceResponse>() {
            @Override
            public void onResponse(Response<LinkaMerchantlockAPIServiceResponse> response) {
                if (LinkaMerchantAPIServiceImpl.check(response, false, null)) {

                    LinkaMerchantlockAPIServiceResponse returnObject = response.body();
                    // Logs the audio setting only when both data and setting_configuration are
                    // present, and has no effect on the outcome.
                    if (returnObject.data != null && returnObject.data.setting_configuration != null)
                        Log.e("setting_configuration", String.valueOf(returnObject.data.setting_configuration.audio));

                    LinkaMerchantlockAPIServiceResponse.Data data = returnObject.data;
                    if (data != null) {
                        // Null data skips this test and goes straight to generating a new master
                        // key.
                        if (data.is_key_registered == true && data.is_key_revoked == false) {
                            LinkaMerchantlockAccessKey accessKey = LinkaMerchantlockAccessKey.makeLinkaMerchantlockAccessKey(data);
                            accessKeyCallback.onObtain(accessKey, true, true, 0);
                            return;
                        }
                    }
                    generateMasterKey(LinkaAPIServiceConfig.getApplicationContext(), linka, accessKeyCallback);
                } else {
                    accessKeyCallback.onObtain(null, false, true, response.code());
                }
            }

            @Override
            public void onError(int statusCode, String error) {
                // Example: a 507 with isWeb false, or a 404 in either case, goes straight to the
                // callback; only a 507 with isWeb true tries bondLock.
                if (statusCode == 507) {
                    if (isWeb == true) {
                        bondLock(linka, accessKeyCallback);
                    } else {
                        accessKeyCallback.onObtain(null, false, true, statusCode);
                    }
                } else {
                    accessKeyCallback.onObtain(null, false, true, statusCode);
                }
            }
        });
    }

    /**
     * Succeeds only when the server holds a registered, unrevoked key. The Linka is then built
     * with the serial number as both of the first two arguments. Any other successful reply
     * reports -1; errors, and a reply that fails the check, report their status code whether or
     * not it is 507.
     */
    public static void fetch_lock_by_number(final int new_lock_number, final FetchLockCallback fetchLockCallback) {
        LinkaMerchantAPIServiceImpl.fetch_lock_by_number(new_lock_number, new ResponseCallback<LinkaMerchantlockAPIServiceResponse>() {
            @Override
            public void onResponse(Response<LinkaMerchantlockAPIServiceResponse> response) {
                if (LinkaMerchantAPIServiceImpl.check(response, false, null)) {

                    LinkaMerchantlockAPIServiceResponse returnObject = response.body();
                    if (returnObject.data != null && returnObject.data.setting_configuration != null)
                        Log.e("setting_configuration", String.valueOf(returnObject.data.setting_configuration.audio));

                    LinkaMerchantlockAPIServiceResponse.Data data = returnObject.data;

                    if (data != null) {
                        if (data.is_key_registered == true && data.is_key_revoked == false) {
                            LinkaMerchantlockAccessKey accessKey = LinkaMerchantlockAccessKey.makeLinkaMerchantlockAccessKey(data);
                            // The third argument is always the fixed name "LINKA 1", whatever the
                            // server sends.
                            Linka linka = Linka.makeLinka(response.body().data.lock_serial_no, response.body().data.lock_serial_no,"LINKA 1");
                            Log.e(TAG,"error = 0");
                            fetchLockCallback.onObtain(linka, accessKey, true, true, 0);
                            return;
                        }
                    }
                    Log.e(TAG,"error = -1");
                    fetchLockCallback.onObtain(null, null, false, true, -1);
                } else {
                    fetchLockCallback.onObtain(null, null, false, true, response.code());
                }
            }

            @Override
            public void onError(int statusCode, String error) {
                if (statusCode == 507) {
                    fetchLockCallback.onObtain(null, null, false, true, statusCode);

                } else {
                    fetchLockCallback.onObtain(null, null, false, true, statusCode);
                }
            }
        });
    }

}
