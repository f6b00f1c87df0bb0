/*
 * Tests the sign-in screen under Robolectric: the terms checkbox gating each sign-in, the location
 * request tied to it, the legal links, and sign-in through Google and Auth0 plus Auth0 sign-out.
 * Each test opens the screen with open or accepted, taps rows by their text, and waits with
 * started or awaitToast for the next screen or message. Identities are set with
 * GoogleSignIn.setChosenAccount and WebAuthProvider.setIdentity, which tearDown clears so no
 * identity carries into the next test. A Google sign-in goes through a picker started for result,
 * whose result the test feeds back to the screen.
 */
package com.priratix.authentication.login.view.activity

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.api.ApiUrls
import app.lock.AppUtils
import app.lock.SessionManager
import backend.BackendServer
import com.auth0.android.Auth0
import com.auth0.android.authentication.AuthenticationAPIClient
import com.auth0.android.authentication.storage.CredentialsManager
import com.auth0.android.authentication.storage.SharedPreferencesStorage
import com.auth0.android.provider.WebAuthProvider
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.gun0912.tedpermission.TedPermissionActivity
import com.priratix.R
import com.priratix.authentication.activity.TermsAndConditionActivity
import com.priratix.authentication.home.view.HomeActivity
import com.priratix.profile.activity.PaymentInformationActivity
import org.junit.After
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import prefs.PrefsHelper
import testutil.answering
import testutil.idleUntil
import testutil.startHost

@RunWith(RobolectricTestRunner::class)
class SignInScreensTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        BackendServer.startShared()
        startHost()
    }

    @After
    fun tearDown() {
        WebAuthProvider.setIdentity(null, null)
        GoogleSignIn.setChosenAccount(null)
    }

    /** The sign-in screen with the terms accepted and location allowed. */
    private fun accepted(): SignInActivity = open(SignInActivity::class.java).also {
        // Location is granted before the box is checked, so checking it does not start the
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        it.findViewById<CheckBox>(R.id.checkBox).performClick()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun everySignInWaitsForTheTerms() {
        val screen = open(SignInActivity::class.java)
        // Each of the three sign-in rows is tapped before the terms are accepted and must show the
        // validate-terms toast. The reset keeps one row's toast from passing for another's.
        for (row in listOf(R.string.signin_auth0_login, R.string.signin_google, R.string.signin_other_options)) {
            ShadowToast.reset()
            screen.tap(row)
            idle()
            assertEquals(app.getString(R.string.sign_up_validate_terms), ShadowToast.getTextOfLatestToast())
        }
        // None of the refused taps started a screen.
        assertNull(shadowOf(app).nextStartedActivity)

        // With location allowed and the box checked, the other-options row goes on to the
        // email-or-number sign-up.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        screen.findViewById<CheckBox>(R.id.checkBox).performClick()
        screen.tap(R.string.signin_other_options)
        started(SignUpEmailNumebrActivity::class.java)
    }

    @Test
    fun aDeniedLocationUnchecksTheTerms() {
        val screen = open(SignInActivity::class.java)
        val box = screen.findViewById<CheckBox>(R.id.checkBox)
        box.performClick()
        // Checking the box without location permission starts the permission activity, which is
        // built here from that very intent.
        val ask = open(TedPermissionActivity::class.java, started(TedPermissionActivity::class.java))
        // The rationale comes first; its one button goes on to the system's request.
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        val request = shadowOf(ask).lastRequestedPermission
        // Every permission asked for is answered as denied.
        ask.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        idle()

        awaitToast(app.getString(R.string.permission_warning_message))
        // The denial unchecks the box, so the next sign-in is refused again.
        assertFalse(box.isChecked)
        screen.tap(R.string.signin_google)
        assertEquals(app.getString(R.string.sign_up_validate_terms), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theLegalLinksOpenTheirPages() {
        val text = open(SignInActivity::class.java).findViewById<TextView>(R.id.textOne)
        // Spans are sorted by where they start, so they line up with the expected titles in
        // reading order.
        val links = (text.text as Spanned).let { s -> s.getSpans(0, s.length, ClickableSpan::class.java).sortedBy { s.getSpanStart(it) } }
        assertEquals(listOf("Terms and Conditions", "User Agreement", "Privacy Policy"),
            links.map { (text.text as Spanned).run { subSequence(getSpanStart(it), getSpanEnd(it)).toString() } })

        val pages = links.map { link ->
            link.onClick(text)
            val page = open(TermsAndConditionActivity::class.java, started(TermsAndConditionActivity::class.java))
            page.findViewById<TextView>(R.id.tvAgreeTermsCondition).text.toString() to
                shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadedUrl
        }
        assertEquals(listOf(
            app.getString(R.string.title_terms_and_conditions) to ApiUrls.termAndConditionUrl,
            app.getString(R.string.title_terms_and_user_agreement) to ApiUrls.softwareLicenseUrl,
            app.getString(R.string.title_terms_and_privacy_policy) to ApiUrls.legalUrl), pages)

        val page = open(TermsAndConditionActivity::class.java)
        page.findViewById<TextView>(R.id.txtBack).performClick()
        // The debounced back takes clicks again (here and in later tests) once the main looper has run.
        idle()
        assertTrue(page.isFinishing)
    }

    @Test
    fun googleSignInOfANewRiderAsksForACard() {
        GoogleSignIn.setChosenAccount(GoogleSignInAccount("g1-google-1", "g1.google@example.com", "Ana Maria Lopez"))
        val screen = accepted()
        screen.tap(R.string.signin_google)
        val picker = shadowOf(screen).nextStartedActivityForResult
        // The picker must be started for result with request code 9001. Its own intent is returned
        // as the result data.
        assertEquals(9001, picker.requestCode)
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, picker.intent)

        // A new rider has no card yet, so the payment screen opens with profile_completed false.
        assertFalse(started(PaymentInformationActivity::class.java).getBooleanExtra("profile_completed", true))
        assertTrue(PrefsHelper.getString("LOGIN_USER_PAYMENT_TOKEN", "").isNotEmpty())
        // The display name Ana Maria Lopez yields Ana as first name and Maria as last name.
        assertEquals("Ana" to "Maria", PrefsHelper.getString("first_name", "") to PrefsHelper.getString("last_name", ""))
        assertTrue(SessionManager(screen).isLoggedIn())
    }

    @Test
    fun aNewRiderStaysOnSignInUntilTheCardTokenComes() {
        GoogleSignIn.setChosenAccount(GoogleSignInAccount("g1-google-3", "g1.token@example.com", "Ida Berg"))
        val screen = accepted()
        // With the client-token call failing, the error toast shows and the screen stays open
        // rather than going on without a token.
        answering("createClientToken", { throw IllegalStateException("down") }) {
            screen.tap(R.string.signin_google)
            val picker = shadowOf(screen).nextStartedActivityForResult
            shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, picker.intent)
            awaitToast(AppUtils.errorMessage)
        }
        assertFalse(screen.isFinishing)
    }

    @Test
    fun googleWithTheAddressOfAnotherSignInAsksBeforeTakingItOver() {
        WebAuthProvider.setIdentity("g1.takeover@example.com", "Lee Park")
        // An Auth0 sign-in registers this address first, so the later Google sign-in finds it held
        // by another account.
        accepted().tap(R.string.signin_auth0_login)
        started(PaymentInformationActivity::class.java)

        GoogleSignIn.setChosenAccount(GoogleSignInAccount("g1-google-2", "g1.takeover@example.com", "Lee Park"))
        val screen = accepted()
        screen.tap(R.string.signin_google)
        val picker = shadowOf(screen).nextStartedActivityForResult
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, picker.intent)
        // Waits for a dialog that has the error-message view, not just any dialog.
        idleUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tvErrorMessage) != null }
        val alert = ShadowDialog.getLatestDialog()
        assertEquals("This e-mail address is a contact of another account. Sign in to that account?",
            alert.findViewById<TextView>(R.id.tvErrorMessage).text.toString())

        alert.findViewById<TextView>(R.id.tvYes).performClick()
        // The card token of the first sign-in is kept, so the payment screen opens at once.
        started(PaymentInformationActivity::class.java)
        // Accepting stores the Google id from the second sign-in.
        assertEquals("g1-google-2", PrefsHelper.getString("google_id", ""))
    }

    @Test
    fun auth0SignInOfARiderWithNoCardNeededLandsOnHome() {
        WebAuthProvider.setIdentity("sam@example.com", "Sam Lee")
        val screen = accepted()
        screen.tap(R.string.signin_auth0_login)

        assertTrue(started(HomeActivity::class.java).getBooleanExtra("showCovid", false))
        // The stored token is built from the email and name set above.
        assertEquals("auth0|sam@example.com|Sam Lee", PrefsHelper.getString("AUTH0_ID_TOKEN", ""))
        assertEquals("2", PrefsHelper.getString("userId", ""))
        assertTrue(SessionManager(screen).isLoggedIn())
    }

    @Test
    fun signOutEndsTheAuth0Session() {
        WebAuthProvider.setIdentity("g1.signout@example.com", "Kim Ode")
        accepted().tap(R.string.signin_auth0_login)
        started(PaymentInformationActivity::class.java)
        assertTrue(PrefsHelper.getString("AUTH0_ID_TOKEN", "").isNotEmpty())

        // No Auth0 identity is set when sign-out is tapped, yet the stored token and credentials
        // must still be cleared.
        WebAuthProvider.setIdentity(null, null)
        val screen = open(SignInActivity::class.java)
        screen.tap(R.string.signin_auth0_logout)
        idle()

        assertEquals("", PrefsHelper.getString("AUTH0_ID_TOKEN", ""))
        // A new CredentialsManager over the app's shared-preferences storage finds no valid
        // credentials.
        assertFalse(CredentialsManager(AuthenticationAPIClient(Auth0("id", "domain")), SharedPreferencesStorage(app)).hasValidCredentials())
        assertTrue(ShadowToast.getTextOfLatestToast().contains("No one signed in."))
        // Sign-out starts no screen.
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
