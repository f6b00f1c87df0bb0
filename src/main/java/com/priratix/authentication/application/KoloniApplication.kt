/*
 * Sets up process-wide services when the application starts. attachBaseContext loads multidex
 * first. onCreate then sets up, in order: the Places client with a key joined from four AppUtils
 * parts, the networking library, the lock API config and its protocol, Firebase (only when no
 * default app exists yet), the analytics field, and the shared preferences helper. Any exception
 * escaping these steps is printed and swallowed. Every step after it is skipped, so analytics can
 * stay null.
 */
package com.priratix.authentication.application

import android.content.Context
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication
import com.google.android.libraries.places.api.Places
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.analytics.FirebaseAnalytics
import com.pritazo.linkaapikit.module.api.LinkaAPIServiceConfig
import com.androidnetworking.AndroidNetworking
import prefs.PrefsHelper
import protocol.LockApiProtocol
import app.lock.AppUtils

class KoloniApplication : MultiDexApplication() {

    private fun initLinkaApi() {
        LinkaAPIServiceConfig.initialize(this)
        LinkaAPIServiceConfig.setAPIProtocol(LockApiProtocol(this))
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
        // Installing multidex here, before onCreate, lets classes in secondary dex files load
        // during onCreate.
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        try {
            //Client API KEY
            Places.initialize(applicationContext,
                AppUtils.googleApiKeyPart1+AppUtils.googleApiKeyPart2+AppUtils.googleApiKeyPart3+AppUtils.googleApiKeyPart4)

            // Caught on its own so a networking failure still lets the lock API, Firebase and
            // preferences steps run.
            try {
                AndroidNetworking.initialize(applicationContext)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            initLinkaApi()

            // getInstance throws IllegalStateException when no default app exists, and only then
            // is Firebase initialized from resource options. If those options are missing,
            // checkNotNull throws and the outer catch skips the remaining steps.
            try {
                FirebaseApp.getInstance()
            } catch (e: IllegalStateException) {
                FirebaseApp.initializeApp(applicationContext, checkNotNull(FirebaseOptions.fromResource(applicationContext)))
            }

            // Set only when every earlier step got past the outer try, so readers of the companion
            // field must handle null.
            analytics = FirebaseAnalytics.getInstance(applicationContext)
            PrefsHelper.Builder().setContext(this).setMode(Context.MODE_PRIVATE).setPrefsName(
                packageName
            )
                .setUseDefaultSharedPreference(true).build()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        var analytics: FirebaseAnalytics? = null
    }
}
