/*
 * Sends form POST and plain GET requests through Rx2AndroidNetworking and reports each outcome to
 * an ApiResponseListener on the main thread. Each method builds a fresh OkHttpClient with its own
 * timeouts, adds android_version and an Authorization header from AppUtils, and logs through
 * AppUtils.apiLog. The observer stores the last emitted string in a local variable and hands it
 * over in onComplete with the caller's requestCode and tag. On failure the listener gets
 * AppUtils.errorMessage, never the exception itself. getDeviceId reads the device's ANDROID_ID and
 * falls back to a fixed string.
 */
package app.api

import android.app.Activity
import android.provider.Settings
import com.androidnetworking.common.Priority
import com.rx2androidnetworking.Rx2AndroidNetworking
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import app.lock.AppHelper
import app.lock.AppUtils
import java.util.concurrent.TimeUnit

/**
 * There is no instance state; the companion ApiRequests holds every entry point, so callers write
 * ApiClient.post or ApiClient.get.
 */
class ApiClient {

    companion object ApiRequests {

        /**
         * Sends params as form body fields. The result arrives on the main thread through
         * apiResponse: the presenters parse the reply body in onResponse, and onError gets the
         * text to show when the request fails.
         */
        fun post(url: String, params: Map<String, Any>, requestCode: Int, tag: String, apiResponse: ApiResponseListener) {
            // Because each call gets a new client, these two-minute timeouts affect only this
            // request, twice the 60 seconds that get uses.
            val client: OkHttpClient = OkHttpClient().newBuilder()
                    .connectTimeout(2, TimeUnit.MINUTES)
                    .readTimeout(2, TimeUnit.MINUTES)
                    .writeTimeout(2, TimeUnit.MINUTES)
                    .build()

            // Holds the last value from onNext; onComplete passes it to onResponse.
            var response: String = ""
            AppUtils.apiLog("WS_NAME_PARAM_", "$url \n $params", false)
            // The same tag string is set on the library request and handed back to the listener.
            // subscribeOn runs the network work on the io scheduler wherever it sits in the chain,
            // while observeOn moves every callback below onto the main thread.
            Rx2AndroidNetworking.post(url).addBodyParameter(params).setOkHttpClient(client).setTag(tag)
                    .setPriority(Priority.MEDIUM).addQueryParameter("android_version", AppHelper.versionName).addHeaders("Authorization", AppUtils.authHeader).build().stringObservable
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(object : Observer<String> {
                        // If the stream completes without any onNext, response is still the empty
                        // string and onResponse receives that.
                        override fun onComplete() {

                            // If the listener throws, the exception is only printed.
                            try {
                                AppUtils.apiLog("WS_NAME_RESP_", "$url \n $response", false)
                                apiResponse.onResponse(response, requestCode, tag)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                        // Rx ends a stream with either onError or onComplete, so in post each
                        // request reaches only one listener method.
                        override fun onError(error: Throwable) {
                            error.printStackTrace()
                            AppUtils.apiLog("WS_NAME_ERR_", error.localizedMessage, false)
                            try {
                                apiResponse.onError(AppUtils.errorMessage, requestCode, tag)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                        // The reply body arrives as one string; if more arrive, overwriting keeps
                        // the latest.
                        override fun onNext(responseStr: String) {
                            response = responseStr
                        }

                        override fun onSubscribe(d: Disposable) {
                        }
                    })
        }

        fun get(url: String, requestCode: Int, tag: String, apiResponse: ApiResponseListener) {

            // get sends no body, so callers encode every parameter in url; only android_version is
            // added to it here.
            var newurl: String = url

            // Any '?' in url counts as an existing query: "list?id=5" becomes
            // "list?id=5&android_version=V", while "list" becomes "list?android_version=V", where
            // V is AppHelper.versionName.
            if (url.contains("?")) {
                newurl = newurl + "&android_version=" + AppHelper.versionName
            } else {
                newurl = newurl + "?android_version=" + AppHelper.versionName
            }

            AppUtils.apiLog("WS_NAME_PARAM_GET_", newurl, false)

            var response: String = ""

            val client: OkHttpClient = OkHttpClient().newBuilder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build()

            Rx2AndroidNetworking.get(newurl).setTag(tag).setOkHttpClient(client)
                    .addHeaders("Authorization", AppUtils.authHeader).build().stringObservable
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(object : Observer<String> {
                        override fun onComplete() {

                            // If handling the reply throws, onError is called with the error
                            // text as well, so one request can reach both callbacks.
                            try {
                                AppUtils.apiLog("WS_NAME_RESP_GET_", response, false)
                                apiResponse.onResponse(response, requestCode, tag)
                            } catch (e: Exception) {
                                e.printStackTrace()

                                apiResponse.onError(AppUtils.errorMessage, requestCode, tag)
                            }
                        }

                        // Unlike in post, the failure is only printed and not passed to apiLog.
                        override fun onError(e: Throwable) {
                            e.printStackTrace()

                            try {
                                apiResponse.onError(AppUtils.errorMessage, requestCode, tag)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                        override fun onNext(responseStr: String) {
                            response = responseStr
                        }

                        override fun onSubscribe(d: Disposable) {
                        }
                    })
        }

        /**
         * A null from getString fails Kotlin's non-null check on the String return inside the try,
         * so it also ends as "device_exception", as any other exception does.
         */
        public fun getDeviceId(activity: Activity): String {
            try {
                return Settings.Secure.getString(activity.contentResolver, Settings.Secure.ANDROID_ID)
            } catch (e: Exception) {
                e.printStackTrace()
                return "device_exception"
            }

        }

    }

}
