// Part of the lock kit, written from its callers: the lock cloud's calls, sent by Retrofit as form fields to the base URL of the setting linka.baseUrl.
package com.pritazo.linkaapikit.module.api;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.pritazo.linkaapikit.module.model.Linka;
import com.pritazo.linkaapikit.module.model.LinkaMerchantActivity;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

public class LinkaMerchantAPIServiceImpl {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Gson GSON = new Gson();

    public static class MerchantErrors {
        public String access_token, lock_serial_no, platform, phone, app_name, app_version, latitude, longitude, uuid,
                os_version, fw_version, api_version, battery_percent;
        public int code;
    }

    private interface Service {
        @FormUrlEncoded
        @POST("{endpoint}")
        Call<LinkaMerchantlockAPIServiceResponse> lock(@Path("endpoint") String endpoint, @FieldMap Map<String, String> fields);

        @FormUrlEncoded
        @POST("gen_master_key")
        Call<LinkaAPIServiceResponse.GenMasterKeyResponse> genMasterKey(@FieldMap Map<String, String> fields);
    }

    private static Service service() {
        return new Retrofit.Builder().baseUrl(System.getProperty("linka.baseUrl", "https://lock-cloud.invalid/"))
                .client(CLIENT).addConverterFactory(GsonConverterFactory.create(GSON)).build().create(Service.class);
    }

    /** The merchant's token for the lock cloud, from the setting linka.accessToken. */
    public static String getAccessToken() {
        return System.getProperty("linka.accessToken", "");
    }

    /** A 2xx reply with a body; showError and context would only serve an error dialog, which this kit does not show. */
    public static boolean check(Response<?> response, boolean showError, Context context) {
        return response.isSuccessful() && response.body() != null;
    }

    private static Map<String, String> fields(String key, String value) {
        Map<String, String> fields = new HashMap<>();
        fields.put("access_token", getAccessToken());
        fields.put(key, value);
        return fields;
    }

    private static Map<String, String> form(Object body) {
        Map<String, String> fields = new HashMap<>();
        for (Map.Entry<String, JsonElement> e : GSON.toJsonTree(body).getAsJsonObject().entrySet()) {
            fields.put(e.getKey(), e.getValue().getAsString());
        }
        return fields;
    }

    public static void fetch_lock(Linka linka, ResponseCallback<LinkaMerchantlockAPIServiceResponse> callback) {
        service().lock("fetch_lock", fields("lock_serial_no", linka.lock_mac_address)).enqueue(callback);
    }

    public static void bond_lock(Linka linka, ResponseCallback<LinkaMerchantlockAPIServiceResponse> callback) {
        service().lock("bond_lock", fields("lock_serial_no", linka.lock_mac_address)).enqueue(callback);
    }

    public static void fetch_lock_by_number(int number, ResponseCallback<LinkaMerchantlockAPIServiceResponse> callback) {
        service().lock("fetch_lock_by_number", fields("lock_number", String.valueOf(number))).enqueue(callback);
    }

    public static void gen_master_key(Linka linka, ResponseCallback<LinkaAPIServiceResponse.GenMasterKeyResponse> callback) {
        service().genMasterKey(fields("lock_serial_no", linka.lock_mac_address)).enqueue(callback);
    }

    public static void register_new_lock_keys(Linka linka, String masterKey, String masterKey2,
                                              ResponseCallback<LinkaMerchantlockAPIServiceResponse> callback) {
        Map<String, String> fields = fields("lock_serial_no", linka.lock_mac_address);
        fields.put("access_key_master", masterKey);
        fields.put("access_key_master_2", masterKey2);
        service().lock("register_new_lock_keys", fields).enqueue(callback);
    }

    public static void merchant_activities(LinkaMerchantActivity activity, Callback<LinkaMerchantlockAPIServiceResponse> callback) {
        service().lock("merchant_activities", form(activity)).enqueue(callback);
    }

    public static void merchant_errors(MerchantErrors errors, Callback<LinkaMerchantlockAPIServiceResponse> callback) {
        service().lock("merchant_errors", form(errors)).enqueue(callback);
    }
}
