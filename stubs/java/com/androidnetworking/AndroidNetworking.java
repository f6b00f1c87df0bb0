/*
 * Part of the small working replacement of Fast Android Networking (not served): holds the
 * OkHttp client that requests use when they bring none of their own, and starts downloads.
 */
package com.androidnetworking;

import android.content.Context;

import com.androidnetworking.common.ANRequest;

import okhttp3.OkHttpClient;

public final class AndroidNetworking {

    private static OkHttpClient defaultClient = new OkHttpClient();

    private AndroidNetworking() {
    }

    public static void initialize(Context context) {
        defaultClient = new OkHttpClient.Builder().build();
    }

    public static OkHttpClient getDefaultClient() {
        return defaultClient;
    }

    public static ANRequest.DownloadBuilder download(String url, String dirPath, String fileName) {
        return new ANRequest.DownloadBuilder(url, dirPath, fileName);
    }
}
