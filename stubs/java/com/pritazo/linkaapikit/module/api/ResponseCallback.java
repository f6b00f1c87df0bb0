// Part of the lock kit, written from its callers: a Retrofit callback that passes a 2xx reply on and any other reply or failure as an error.
package com.pritazo.linkaapikit.module.api;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class ResponseCallback<T> implements Callback<T> {

    public abstract void onResponse(Response<T> response);

    /** statusCode is the HTTP status, or -1 when no reply came. */
    public abstract void onError(int statusCode, String error);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            onResponse(response);
        } else {
            onError(response.code(), response.message());
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onError(-1, t.getMessage());
    }
}
