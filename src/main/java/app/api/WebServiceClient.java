/*
 * Sends GET, form POST and multipart upload requests through Rx2AndroidNetworking and gives each
 * raw string reply to an AuthListener, together with the caller's requestCode. Each method first
 * runs initSecurity. It then builds its own OkHttpClient, attaches AppUtils.authHeader as
 * Authorization and AppHelper.versionName as android_version, runs the call on the io scheduler
 * and delivers callbacks on the Android main thread. Each request's Observer keeps the last
 * emitted body and hands it over on completion. The listener therefore gets one success or one
 * failure per request, plus a failure after the success if its own success handler throws.
 */
package app.api;

import android.app.Activity;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import app.lock.AppHelper;
import app.lock.AppUtils;

import com.androidnetworking.common.Priority;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.disposables.Disposable;

import okhttp3.OkHttpClient;

import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

import com.androidnetworking.interfaces.UploadProgressListener;

import com.rx2androidnetworking.Rx2AndroidNetworking;

import io.reactivex.Observer;

import com.google.android.gms.security.ProviderInstaller;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class WebServiceClient {

    /**
     * Builds the final URL by string concatenation rather than addQueryParameter, so url must be
     * non-null because contains is called on it.
     */
    public static void getRequest(final Activity activity, final String url, final String requestCode, final AuthListener authListener) {
        initSecurity(activity);
        String urlFinal = url;
        // Picks the separator from whether a query string is already present: "/items" becomes
        // "/items?android_version=<versionName>", while "/items?page=2" becomes
        // "/items?page=2&android_version=<versionName>"; the value is appended as is, without URL
        // encoding.
        if (url.contains("?")) {
            urlFinal = urlFinal + "&android_version=" + AppHelper.versionName;
        } else {
            urlFinal = urlFinal + "?android_version=" + AppHelper.versionName;
        }
        AppUtils.apiLog("WS_PARAM_GET_", urlFinal, false);

        // A fresh client is built for every call, each with 60-second connect, read and write
        // timeouts.
        OkHttpClient okHttpRequest = new OkHttpClient().newBuilder()
                .connectTimeout(60, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS)
                .build();


        // subscribeOn(Schedulers.io()) moves the network work off the calling thread, and
        // observeOn(mainThread) makes every Observer callback, and so every AuthListener call, run
        // on the Android main thread.
        Rx2AndroidNetworking.get(urlFinal)
                .setOkHttpClient(okHttpRequest)
                .addHeaders("Authorization", AppUtils.authHeader)
                .build().getStringObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    // This request's own reply: never null, since it is only assigned via "" + s.
                    private String lastResponse = "";

                    // The Disposable is not kept, so a started request cannot be cancelled from
                    // this code.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {

                        // Only the latest emission is kept and onComplete later passes it on; a
                        // null s would be stored as the text "null".
                        lastResponse = "" + s;
                        AppUtils.apiLog("WS_RESP_GET_", requestCode + " : " + lastResponse, false);

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Rx delivers either onError or onComplete, never both, so a failed
                        // request never reaches onAuthSuccess; an exception thrown by
                        // onAuthFailure is caught and printed so it cannot escape into the Rx
                        // chain.
                        try {
                            AppUtils.apiLog("WS_RESP_GET_Error", requestCode + " : " + e.getLocalizedMessage(), false);
                            authListener.onAuthFailure(e.getLocalizedMessage(), requestCode);
                        } catch (Exception err) {
                            err.printStackTrace();
                        }
                    }

                    @Override
                    public void onComplete() {
                        try {
                            // If the success handler throws, the same listener then receives
                            // onAuthFailure with that exception's message, so it can see both
                            // callbacks for one request.
                            authListener.onAuthSuccess(lastResponse, requestCode);
                        } catch (Exception err) {
                            err.printStackTrace();
                            authListener.onAuthFailure(err.getLocalizedMessage(), requestCode);
                        }
                    }
                });

    }

    /**
     * Sends jsonObject as form body fields; jsonObject must be non-null because its toString is
     * logged first, and the timeouts here are 2 minutes instead of the 60 seconds used by the
     * other two methods.
     */
    public static void postRequest(final Activity activity, final String url,
                                   final Map<String, ?> jsonObject, final String requestCode, final AuthListener authListener) {
        AppUtils.apiLog("WS_PARAM_", requestCode + "  : " + jsonObject.toString(), false);
        initSecurity(activity);
        OkHttpClient okHttpRequest = new OkHttpClient().newBuilder()
                .connectTimeout(2, TimeUnit.MINUTES).readTimeout(2, TimeUnit.MINUTES).writeTimeout(2, TimeUnit.MINUTES)
                .build();

        // Here android_version is added with addQueryParameter, so the library attaches it to url
        // instead of the manual ? or & choice made for GET.
        Rx2AndroidNetworking.post(url)
                .setOkHttpClient(okHttpRequest)
                .addQueryParameter("android_version", AppHelper.versionName)
                .addHeaders("Authorization", AppUtils.authHeader)
                .addBodyParameter(jsonObject)
                .setPriority(Priority.MEDIUM)
                .build()
                .getStringObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    // This request's own reply: never null, since it is only assigned via "" + s.
                    private String lastResponse = "";

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {

                        lastResponse = "" + s;
                        AppUtils.apiLog("WS_RESP_", requestCode + " : " + lastResponse, false);


                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            // Unlike the GET handler, this error log line carries the url rather
                            // than the requestCode.
                            AppUtils.apiLog("WS_ERROR_", url + " Error : " + e.getLocalizedMessage(), false);
                            e.printStackTrace();
                            authListener.onAuthFailure(e.getLocalizedMessage(), requestCode);

                        } catch (Exception err) {
                            err.printStackTrace();
                        }
                    }

                    @Override
                    public void onComplete() {
                        try {
                            authListener.onAuthSuccess(lastResponse, requestCode);
                        } catch (Exception err) {
                            err.printStackTrace();
                            authListener.onAuthFailure(err.getLocalizedMessage(), requestCode);
                        }
                    }
                });


    }

    /**
     * filesHashMap maps each multipart field name to the File sent under it, and jsonObject
     * supplies the text parts; jsonObject must be non-null because its toString is logged, and the
     * request runs at HIGH priority.
     */
    public static void uploadFile(final Activity activity, final String url,
                                  final HashMap<String, File> filesHashMap, final Map<String, ?> jsonObject,
                                  final String requestCode, final AuthListener authListener) {
        initSecurity(activity);
        OkHttpClient okHttpRequest = new OkHttpClient().newBuilder()
                .connectTimeout(60, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS)
                .build();
        AppUtils.apiLog("WS_PARAM_UP_", url + " : " + jsonObject.toString(), false);

        Rx2AndroidNetworking.upload(url)
                .setOkHttpClient(okHttpRequest)
                .addHeaders("Authorization", AppUtils.authHeader)
                .addMultipartFile(filesHashMap)
                .addMultipartParameter(jsonObject)
                .setPriority(Priority.HIGH)
                .build()
                .setUploadProgressListener(new UploadProgressListener() {
                    @Override
                    public void onProgress(long bytesUploaded, long totalBytes) {
                        // upload progress is not reported
                    }
                })
                .getStringObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    // This request's own reply: never null, since it is only assigned via "" + s.
                    private String lastResponse = "";

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        // Unlike the other two methods, the body is not logged on arrival; it is
                        // logged once in onComplete.
                        lastResponse = "" + s;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Logs e.toString(), which includes the exception type, while the listener
                        // receives only getLocalizedMessage().
                        AppUtils.apiLog("WS_ERROR_UP_", "" + e.toString(), false);
                        e.printStackTrace();
                        authListener.onAuthFailure(e.getLocalizedMessage(), requestCode);
                    }

                    @Override
                    public void onComplete() {
                        try {
                            AppUtils.apiLog("WS_RESP_UP_", "" + lastResponse.toString(), false);
                            authListener.onAuthSuccess(lastResponse, requestCode);
                        } catch (Exception err) {
                            err.printStackTrace();
                            authListener.onAuthFailure(err.getLocalizedMessage(), requestCode);
                        }
                    }
                });


    }


    /**
     * Prepares TLS support before a request: it does nothing when activity is null, and otherwise
     * requests a TLSv1.2 SSLContext and lets Google Play services update the security provider.
     */
    private static void initSecurity(final Activity activity) {
        // A null activity skips both steps, so the request then runs with whatever security
        // provider the device already has.
        if (activity != null) {
            try {
                SSLContext.getInstance("TLSv1.2");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            try {
                // installIfNeeded runs synchronously on the calling thread; its repairable and
                // not-available exceptions are only printed, so the request goes ahead even when
                // the provider could not be updated.
                ProviderInstaller.installIfNeeded(activity.getApplicationContext());
            } catch (GooglePlayServicesRepairableException e) {
                e.printStackTrace();
            } catch (GooglePlayServicesNotAvailableException e) {
                e.printStackTrace();
            }
        }
    }


}
