/*
 * Covers the splash screen's routing and version check, and the covid instructions page, under
 * Robolectric against the shared test backend. The splash shows the installed version name. Then,
 * by session, connectivity and the apiVersion reply, it starts sign-in or home, offers an optional
 * update, or forces one. Tests set the installed version through the package manager shadow before
 * opening the splash, and replace the apiVersion reply with answering to reach the failure paths.
 * The open and started helpers build an activity fully and wait for the next started activity of a
 * given type.
 */
package com.priratix.authentication.activity

import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.api.ApiUrls
import app.lock.SessionManager
import backend.BackendServer
import com.google.gson.JsonObject
import com.priratix.R
import com.priratix.authentication.home.view.HomeActivity
import com.priratix.authentication.login.view.activity.SignInActivity
import com.priratix.authentication.login.view.activity.open
import com.priratix.authentication.login.view.activity.started
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import prefs.PrefsHelper
import testutil.answering
import testutil.idleUntil
import testutil.startHost

@RunWith(RobolectricTestRunner::class)
class SplashAndWebPagesTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        BackendServer.startShared()
        startHost()
    }

    /**
     * Writes straight into the shadow's package info, so the next splash reads this as its own
     * version name. It must run before open.
     */
    private fun installed(version: String) {
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = version
    }

    @Test
    fun aNewInstallShowsItsVersionAndGoesToSignIn() {
        val splash = open(SplashActivity::class.java)
        // 2.5 is the version name reported when installed is not called, so no update dialog stops
        // the way to sign-in.
        assertEquals("2.5", splash.findViewById<TextView>(R.id.tvVersion).text.toString())
        started(SignInActivity::class.java)
        // Finishing keeps the splash out of the back stack behind sign-in.
        assertTrue(splash.isFinishing)
    }

    @Test
    fun aSignedInRiderGoesHome() {
        // Marking the session logged in before the splash opens sends it home instead of to
        // sign-in.
        SessionManager(null).markLoggedIn()
        open(SplashActivity::class.java)
        // The default given here is false, so true proves the splash set showCovid.
        assertTrue(started(HomeActivity::class.java).getBooleanExtra("showCovid", false))
    }

    @Test
    fun anOlderVersionIsOfferedTheUpdateAndOneBelowTheMinimumMustTakeIt() {
        // 2.4 is older than 2.5 but not old enough to force the update, so the offer comes with a
        // cancel button.
        installed("2.4")
        val splash = open(SplashActivity::class.java)
        idleUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        val offer = ShadowDialog.getLatestDialog() as AlertDialog
        // The offer cannot be dismissed by back or by a touch outside; only its buttons lead on.
        assertFalse(shadowOf(offer).isCancelable)
        assertEquals(app.getString(R.string.cancel), offer.getButton(DialogInterface.BUTTON_NEGATIVE).text.toString())
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Taking the update opens the store page for the app's package and finishes the splash.
        // The null check after it shows the splash did not also go on to sign-in.
        val store = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to Uri.parse("market://details?id=com.priratix"), store.action to store.data)
        assertTrue(splash.isFinishing)
        assertNull(shadowOf(app).nextStartedActivity)

        // Compared part by part: 2.4.10 is older than 2.5.
        installed("2.4.10")
        open(SplashActivity::class.java)
        // The wait needs an alert other than the first offer still held by the shadow, so it does
        // not pass on the old dialog.
        idleUntil { ShadowDialog.getLatestDialog() !== offer && ShadowDialog.getLatestDialog() is AlertDialog }
        assertNull(shadowOf(app).nextStartedActivity)

        // 1.9 falls below the minimum, so the forced dialog shows the update message and hides its
        // negative button.
        installed("1.9")
        open(SplashActivity::class.java)
        idleUntil { ShadowAlertDialog.getLatestAlertDialog() != null }
        val forced = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(app.getString(R.string.koloni_update_message), shadowOf(forced).message.toString())
        // isShown is false for a hidden or gone button, so the rider cannot skip the update.
        assertFalse(forced.getButton(DialogInterface.BUTTON_NEGATIVE).isShown)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun aFailedUnsuccessfulOrUnreadableVersionCheckGoesOnToSignIn() {
        // A thrown error, a FLAG of false, and a FLAG that is an object rather than a boolean must
        // each lead on to sign-in rather than leave the splash waiting.
        for (answer in listOf(BackendServer.Handler { throw IllegalStateException("down") },
                BackendServer.Handler { JsonObject().apply { addProperty("FLAG", false) } },
                BackendServer.Handler { JsonObject().apply { add("FLAG", JsonObject()) } })) {
            // Each reply gets its own answering block and its own new splash.
            answering("apiVersion", answer) {
                open(SplashActivity::class.java)
                started(SignInActivity::class.java)
            }
        }
    }

    @Test
    fun offlineItGoesOnAtOnceAndSaysSo() {
        // A null active network makes the device look offline.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        open(SplashActivity::class.java)
        // Read without idling: the start to sign-in must already have happened while the activity
        // was being set up.
        assertEquals(SignInActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertEquals(app.getString(R.string.please_check_internet), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theCovidPageShowsTheAddressThatHomeKeptOrTheDefault() {
        // Nothing is stored under covid_19_info_url yet, so the page loads ApiUrls.covidUrl.
        val page = open(Covid19InstructionActivity::class.java)
        assertEquals(app.getString(R.string.covid_19_update), page.findViewById<TextView>(R.id.tvCenterTitle).text.toString())
        assertEquals(ApiUrls.covidUrl, shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        page.findViewById<TextView>(R.id.txtBack).performClick()
        // Back finishes the page only once the main looper runs.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(page.isFinishing)

        // With an address stored under this key, the next page loads it instead of the default.
        PrefsHelper.putString("covid_19_info_url", "https://health.example/covid")
        val kept = open(Covid19InstructionActivity::class.java)
        assertEquals("https://health.example/covid", shadowOf(kept.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }
}
