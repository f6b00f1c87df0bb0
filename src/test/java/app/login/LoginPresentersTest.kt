/*
 * Runs the login presenters against the shared BackendServer. Each presenter comes from
 * ViewModelFactory through a ViewModelProvider and is given a RecordingView for its view
 * interface. The tests call a request method and then await a named view callback, whose arguments
 * await returns as a list. Results are checked in the reply and in PrefsHelper: the email code
 * flow, a wrong code, a force update, Auth0 and Google sign-in, a mobile OTP, a secondary contact
 * and notification settings.
 */
package app.login

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.api.ApiTags
import app.lock.AppHelper
import app.lock.AppUtils
import backend.BackendServer
import model.LoginInfoResponse
import model.MobileLoginResponse
import notification.NotificationSettingsResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import prefs.PrefsHelper
import testutil.RecordingView
import viewmodel.ViewModelFactory

@RunWith(RobolectricTestRunner::class)
class LoginPresentersTest {

    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /** Presenters come from the factory, as the screens get them. */
    private fun <T : ViewModel> presenter(type: Class<T>): T = ViewModelProvider(activity, ViewModelFactory(activity)).get(type)

    @Before
    fun setUp() {
        // Started before each test; lastCodeFor reads back the code the server issued for an email
        // or phone number.
        BackendServer.startShared()
        // Version 2.5 is accepted; the second test switches to 1.0 to get a force-update reply.
        AppHelper.versionName = "2.5"
    }

    @Test
    fun emailCodeIsRequestedThenCheckedAndTheAccountSaved() {
        val view = RecordingView(LoginView::class.java)
        val presenter = presenter(LoginPresenter::class.java).apply { setReference(view.view) }

        // Registering an unknown email answers with onNewUser, and the server keeps a code for
        // that email.
        presenter.registerDevice(activity, "ann@example.com", "fcm-1")
        view.await("onNewUser")
        // The code the server issued is sent back, and the reply is awaited as onLoginResponse.
        presenter.updateEmailAndToken(BackendServer.lastCodeFor("ann@example.com"), "ann@example.com")
        val response = view.await("onLoginResponse")[0] as LoginInfoResponse

        assertEquals("ann@example.com", response.users[0].email)
        // The reply's user id and the email are saved in preferences as the signed-in account.
        assertEquals(response.users[0].userId, PrefsHelper.getString("userId", ""))
        assertEquals("ann@example.com", PrefsHelper.getString("email_id", ""))
    }

    @Test
    fun aWrongCodeIsAnErrorAndAForceUpdateReplyStopsHandling() {
        val view = RecordingView(LoginView::class.java)
        val presenter = presenter(LoginPresenter::class.java).apply { setReference(view.view) }

        // This code was never issued for that email, so the reply is an error.
        presenter.updateEmailAndToken("000000", "nobody@example.com")
        view.await("showError")
        // Checked after awaiting the error, so the reply has been fully handled.
        assertFalse(view.names().contains("onLoginResponse"))

        AppHelper.versionName = "1.0"
        presenter.registerDevice(activity, "old@example.com", "fcm-1")
        // The old version makes the reply a force update: handleStatus gets "1", and the presenter
        // stops before onNewUser.
        assertEquals(listOf("1"), view.await("handleStatus"))
        assertFalse(view.names().contains("onNewUser"))
    }

    @Test
    fun auth0AndGoogleSignInsSaveTheAccount() {
        val view = RecordingView(AuthView::class.java)
        val presenter = presenter(SocialLoginPresenter::class.java).apply { setReference(view.view) }

        // The reply's user has the email carried inside the social id, and that email is saved as
        // email_id.
        presenter.socialLogin("auth0|zoe@example.com|Zoe Park", "fcm-2", "email")
        val auth0 = view.await("onProfileResponse")[0] as LoginInfoResponse
        assertEquals("zoe@example.com", auth0.users[0].email)
        assertEquals("zoe@example.com", PrefsHelper.getString("email_id", ""))

        // The recorded calls are cleared so that the next await finds the Google reply and not the
        // Auth0 one.
        view.calls.clear()
        presenter.registerGoogleUser(activity, "gil@example.com", "g-77", "fcm-2", "Gil", "Ray", "0")
        val google = view.await("onProfileResponse")[0] as LoginInfoResponse
        // The Google id sent is returned on the user, and the first name is saved in preferences.
        assertEquals("g-77", google.users[0].googleId)
        assertEquals("Gil", PrefsHelper.getString("first_name", ""))
    }

    @Test
    fun mobileSignUpAsksForAnOtp() {
        val view = RecordingView(MobileLoginView::class.java)
        val presenter = presenter(MobileLoginPresenter::class.java).apply { setReference(view.view) }

        presenter.requestMobileOtp(activity, "+15555550142", "fcm-3", "0")
        // The reply carries a user id, and the server holds a code for the number.
        val response = view.await("onMobileLoginResponse")[0] as MobileLoginResponse

        assertTrue(response.userId.isNotEmpty())
        assertTrue(BackendServer.lastCodeFor("+15555550142")!!.isNotEmpty())

        // An empty reply body, which ApiClient hands on as it does every body, is an error.
        view.calls.clear()
        // Called directly, without a request, so the recorded calls hold only the answer to this
        // empty body.
        presenter.onResponse("", ApiTags.emailSignupAltCode, ApiTags.emailSignupAltTag)
        assertEquals(listOf("showError" to listOf(AppUtils.errorMessage)), view.calls)
    }

    @Test
    fun aContactOfAnotherAccountIsReportedAsSecondary() {
        val view = RecordingView(SecondaryContactView::class.java)
        val presenter = presenter(SecondaryContactPresenter::class.java).apply { setReference(view.view) }

        // The reply to this contact marks the account as secondary, with secondaryAccount "1".
        presenter.submitSecondaryContact(activity, "sam@example.com", "fcm-4", "1")
        val response = view.await("onSecondaryContactSaved")[0] as LoginInfoResponse

        assertEquals("1", response.secondaryAccount)
    }

    @Test
    fun notificationSettingsAreReadAndChanged() {
        // The settings requests use the user id from preferences, so user 2's settings are read
        // and changed.
        PrefsHelper.put("userId", "2")
        val view = RecordingView(NotificationView::class.java)
        val presenter = presenter(NotificationPresenter::class.java).apply { setReference(view.view) }

        // The change is awaited before the read, so the read sees the new value "0".
        presenter.changeNotificationSetting("0")
        view.await("onNotificationChanged")
        presenter.fetchNotificationSettings()
        val settings = view.await("onNotificationSettings")[0] as NotificationSettingsResponse

        assertEquals("0", settings.items!![0].value)

        // A refused request shows the server's message.
        PrefsHelper.put("userId", "999")
        // The next request picks up the new user id, which the server refuses; the refusal goes to
        // showMessage with the server's text.
        presenter.fetchNotificationSettings()
        assertEquals(listOf("Your account is not active. Please sign in again."), view.await("showMessage"))
    }
}
