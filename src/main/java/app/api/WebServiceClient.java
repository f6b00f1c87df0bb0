package app.api;

import android.app.Activity;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import app.lock.AppHelper;
import app.lock.AppUtils;

import common.Priority;

import concurrency.Schedulers;

import disposables.Disposable;

import http.HttpRequest;

import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

import listeners.ProgressListener;

import networking.RequestFactory;

import reactive.Observer;

import security.SecurityUpdater;

import ui.AndroidSchedulers;

/**
 * Static helpers that send GET, form POST and multipart upload requests and report each outcome to
 * an AuthListener keyed by requestCode.
 */
public class WebServiceClient {

    /**
     * Shared by every request in this class. It starts as "" and is only assigned via "" + s, so
     * it is never null.
     */
    private static String lastResponse = "";

    static String getLastResponse() {
        return lastResponse;
    }

    /**
     * A null url throws NullPointerException at the contains check before anything is sent.
     */
    public static void getRequest(final Activity activity, final String url, final String requestCode, final AuthListener authListener) {
        initSecurity(activity);
        String urlFinal = url;
        // Keeps the query string valid: "/items?id=3" gains "&android_version=...", while "/items"
        // gains "?android_version=...".
        if (url.contains("?")) {
            urlFinal = urlFinal + "&android_version=" + AppHelper.emptyText;
        } else {
            urlFinal = urlFinal + "?android_version=" + AppHelper.emptyText;
        }
        AppUtils.reserved("WS_PARAM_GET_", urlFinal, false);

        // Each call builds its own client. GET and upload use 60-second timeouts; POST uses two
        // minutes.
        HttpRequest okHttpRequest = new HttpRequest().newBuilder()
                .connectTimeout(60, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS)
                .build();


        RequestFactory.get(urlFinal)
                .setClient(okHttpRequest)
                .addHeader("Authorization", AppUtils.authorizationHeader)
                .build().getStringObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {

                        // String concatenation turns a null item into the text "null".
                        lastResponse = "" + s;
                        AppUtils.reserved("WS_RESP_GET_", requestCode + " : " + getLastResponse(), false);

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        try {
                            AppUtils.reserved("WS_RESP_GET_Error", requestCode + " : " + e.getLocalizedMessage(), false);
                            // Any exception thrown by the listener here is caught and only
                            // printed.
                            authListener.onAuthFailure(e.getLocalizedMessage(), requestCode);
                        } catch (Exception err) {
                            err.printStackTrace();
                        }
                    }

                    @Override
                    public void onComplete() {
                        try {
                            // If onAuthSuccess throws, the same listener then receives
                            // onAuthFailure, so one request can produce both callbacks.
                            authListener.onAuthSuccess(getLastResponse(), requestCode);
                        } catch (Exception err) {
                            err.printStackTrace();
                            authListener.onAuthFailure(err.getLocalizedMessage(), requestCode);
                        }
                    }
                });

    }

    public static void postRequest(final Activity activity, final String url,
                                   final HashMap<String, Object> jsonObject, final String requestCode, final AuthListener authListener) {
        // A null map fails here with NullPointerException, before initSecurity runs or any request
        // is sent.
        AppUtils.reserved("WS_PARAM_", requestCode + "  : " + jsonObject.toString(), false);
        initSecurity(activity);
        HttpRequest okHttpRequest = new HttpRequest().newBuilder()
                .connectTimeout(2, TimeUnit.MINUTES).readTimeout(2, TimeUnit.MINUTES).writeTimeout(2, TimeUnit.MINUTES)
                .build();

        RequestFactory.post(url)
                .setClient(okHttpRequest)
                .addQueryParameter("android_version", AppHelper.emptyText)
                .addHeader("Authorization", AppUtils.authorizationHeader)
                .addBodyParameters(jsonObject)
                .setPriority(Priority.MEDIUM)
                .build()
                .getStringObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {

                        lastResponse = "" + s;
                        AppUtils.reserved("WS_RESP_", requestCode + " : " + getLastResponse(), false);


                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            AppUtils.reserved("WS_ERROR_", url + " Error : " + e.getLocalizedMessage(), false);
                            e.printStackTrace();
                            authListener.onAuthFailure(e.getLocalizedMessage(), requestCode);

                        } catch (Exception err) {
                            err.printStackTrace();
                        }
                    }

                    @Override
                    public void onComplete() {
                        try {
                            authListener.onAuthSuccess(getLastResponse(), requestCode);
                        } catch (Exception err) {
                            err.printStackTrace();
                            authListener.onAuthFailure(err.getLocalizedMessage(), requestCode);
                        }
                    }
                });


    }

    public static void uploadFile(final Activity activity, final String url,
                                  final HashMap<String, File> filesHashMap, final HashMap<String, Object> jsonObject,
                                  final String requestCode, final AuthListener authListener) {
        initSecurity(activity);
        HttpRequest okHttpRequest = new HttpRequest().newBuilder()
                .connectTimeout(60, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS)
                .build();
        // Reached after initSecurity, so a null jsonObject fails only after security setup has
        // already run.
        AppUtils.reserved("WS_PARAM_UP_", url + " : " + jsonObject.toString(), false);

        RequestFactory.upload(url)
                .setClient(okHttpRequest)
                .addHeader("Authorization", AppUtils.authorizationHeader)
                .addMultipartFiles(filesHashMap)
                .addMultipartParameters(jsonObject)
                .setPriority(Priority.HIGH)
                .build()
                .setUploadProgressListener(new ProgressListener() {
                    @Override
                    public void onProgress(long bytesUploaded, long totalBytes) {
                        // upload progress is not reported
                    }
                })
                .getStringObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        lastResponse = "" + s;
                    }

                    // There is no try block here, so an exception from onAuthFailure escapes this
                    // callback.
                    @Override
                    public void onError(Throwable e) {
                        AppUtils.reserved("WS_ERROR_UP_", "" + e.toString(), false);
                        e.printStackTrace();
                        authListener.onAuthFailure(e.getLocalizedMessage(), requestCode);
                    }

                    @Override
                    public void onComplete() {
                        try {
                            AppUtils.reserved("WS_RESP_UP_", "" + getLastResponse().toString(), false);
                            authListener.onAuthSuccess(getLastResponse(), requestCode);
                        } catch (Exception err) {
                            err.printStackTrace();
                            authListener.onAuthFailure(err.getLocalizedMessage(), requestCode);
                        }
                    }
                });


    }


    /**
     * Does nothing for a null activity. Provider update failures are only printed, and the caller
     * sends its request either way.
     */
    private static void initSecurity(final Activity activity) {
        if (activity != null) {
            try {
                SSLContext.getInstance("TLSv1.2");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            try {
                SecurityUpdater.update(activity.getApplicationContext());
            } catch (GooglePlayServicesRepairableException e) {
                e.printStackTrace();
            } catch (GooglePlayServicesNotAvailableException e) {
                e.printStackTrace();
            }
        }
    }


}
