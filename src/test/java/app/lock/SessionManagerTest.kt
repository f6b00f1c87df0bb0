/*
 * Checks PrefsHelper's setters and getters under the key names the app uses, the login flag of
 * SessionManager, and AppHelper.forceUpdateIfRequired. A new activity is built for each test.
 * Values written by one setter are read back by another getter, so all of them share one store.
 * Logout clears the whole store. The force-update check returns 1 and shows a dialog only for the
 * code "1"; the dialog's positive button opens the store page and finishes the activity.
 */
package app.lock

import android.app.Activity
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import prefs.PrefsHelper
import android.app.AlertDialog
import android.content.DialogInterface

@RunWith(RobolectricTestRunner::class)
class SessionManagerTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun prefsKeepValuesUnderEveryNameTheAppUses() {
        // The four setters write through different methods, and each value is read back below with
        // a different getter.
        PrefsHelper.put("userId", "7")
        PrefsHelper.setString("BOOKING_RUNNING", "1")
        PrefsHelper.putInt("AXA_LOCK_STATE", 2)
        PrefsHelper.saveValue("show_wake_up_again", "1")

        assertEquals("7", PrefsHelper.getString("userId", ""))
        assertEquals("1", PrefsHelper.get("BOOKING_RUNNING", "0"))
        assertEquals(2, PrefsHelper.getInt("AXA_LOCK_STATE", 0))
        assertEquals("1", PrefsHelper.getString("show_wake_up_again", ""))
        // A missing key returns the default that was passed in.
        assertEquals("none", PrefsHelper.getString("missing", "none"))
    }

    @Test
    fun loginIsRememberedAndLogoutClearsEveryPreference() {
        val session = SessionManager(activity)
        assertFalse(session.isLoggedIn())
        // userId is stored before login, so the assert after logout can show that logout clears
        // more than the login flag.
        PrefsHelper.put("userId", "7")

        session.markLoggedIn()
        assertTrue(session.isLoggedIn())

        session.logout()
        assertFalse(session.isLoggedIn())
        // The empty string proves userId was removed, since "" is also the default passed in.
        assertEquals("", PrefsHelper.getString("userId", ""))
    }

    @Test
    fun forceUpdateStopsOnlyOnTheUpdateCodeAndLeadsToTheStore() {
        assertEquals(0, AppHelper.forceUpdateIfRequired(activity, null))
        // Both null and "0" return 0 and show no dialog.
        assertEquals(0, AppHelper.forceUpdateIfRequired(activity, "0"))
        assertNull(ShadowAlertDialog.getLatestAlertDialog())

        // Only "1" returns 1 and shows an alert dialog.
        assertEquals(1, AppHelper.forceUpdateIfRequired(activity, "1"))
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The looper is idled after the click so that the click's work runs before the started
        // activity is read.
        shadowOf(android.os.Looper.getMainLooper()).idle()

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        // The intent opens the market details page for the app's package id.
        assertEquals("market://details?id=com.priratix", started.dataString)
        // The activity finishes, so a forced update leaves the app.
        assertTrue(activity.isFinishing)
    }
}
