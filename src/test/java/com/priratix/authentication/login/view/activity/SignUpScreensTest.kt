/*
 * Drives the rider's sign-up and sign-in screens end to end against the shared test backend: by
 * phone number with an SMS code, and by e-mail with a typed code or a mailed link. Each test opens
 * a screen, fills its fields and taps by string resource. It then waits for a toast or for the
 * next started activity, and checks the preferences and session that sign-in leaves behind. Codes
 * are never guessed; the test reads the one the backend last issued for a number or address, so
 * after a resend it must read the code again. Some steps make one endpoint throw for the span of a
 * block, to check that the screen recovers.
 */
package com.priratix.authentication.login.view.activity

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import app.lock.AppUtils
import app.lock.CustomProgressDialog
import app.lock.SessionManager
import backend.BackendServer
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.priratix.R
import com.priratix.authentication.activity.VerifyPhoneNumberActivity
import com.priratix.authentication.home.view.HomeActivity
import com.priratix.profile.activity.PaymentInformationActivity
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import prefs.PrefsHelper
import testutil.answering
import testutil.idleUntil
import testutil.startHost

@RunWith(RobolectricTestRunner::class)
class SignUpScreensTest {

    /**
     * The Robolectric application, used to read strings, build intents and send broadcasts.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Started before each test, so the first request a screen makes has a server to reach.
        BackendServer.startShared()
        startHost()
    }

    /**
     * Runs every task queued on the main looper, so work that a tap posts has happened before the
     * next check.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The sign-up screen on its e-mail tab (tab 1) or its number tab (tab 0, the first shown). */
    private fun signUp(tab: Int): SignUpEmailNumebrActivity = open(SignUpEmailNumebrActivity::class.java).also {
        // getTabAt returns null for an index past the last tab, so the double bang fails the test
        // at once on a wrong tab number.
        it.findViewById<TabLayout>(R.id.tabSignup).getTabAt(tab)!!.select()
        // Idles so that whatever the selection queued has run before the caller looks up the tab's
        // fields.
        idle()
    }

    /**
     * Calls the backend directly over HTTP to set up data a test needs, without going through any
     * screen. Each pair becomes one form field, and the URL is the app.baseUrl system property
     * with the endpoint name appended, for example the base followed by "check_token".
     */
    private fun post(endpoint: String, vararg fields: Pair<String, String>): JsonObject {
        val form = FormBody.Builder().apply { fields.forEach { add(it.first, it.second) } }.build()
        val request = Request.Builder().url(System.getProperty("app.baseUrl") + endpoint).post(form).build()
        // use closes the response once its body is read; the body is parsed as a JSON object, so
        // an array or a plain-text reply throws here.
        return OkHttpClient().newCall(request).execute().use { JsonParser.parseString(it.body()!!.string()).asJsonObject }
    }

    @Test
    fun aNewNumberGetsAnSmsWhoseCodeSignsIn() {
        val screen = signUp(0)
        val phone = screen.findViewById<EditText>(R.id.phoneInput)
        // Two digits are too few for a valid number, and the screen answers with the
        // enter_valid_phone toast.
        phone.setText("12")
        screen.tap(R.string.send_code)
        awaitToast(app.getString(R.string.enter_valid_phone))

        // A ten-digit number passes, and the asserts below show the screen sends it with "+1" in
        // front, as "+12025550187".
        phone.setText("2025550187")
        screen.tap(R.string.send_code)
        val verify = started(VerifyPhoneNumberActivity::class.java)
        assertEquals("+12025550187", verify.getStringExtra("mobile"))
        awaitToast("We sent a code to +12025550187.")

        // As Android 14 does for an app that targets it: a receiver of other apps' broadcasts says so.
        System.setProperty("robolectric.validateReceiverExportFlags", "true")
        // The property is set only while the verify screen opens, so a receiver it registers
        // without declaring export is caught now. The finally clears it even when the open throws,
        // leaving later tests unaffected.
        try {
            // Opens the very intent the sign-up screen started, so the verify screen gets the
            // mobile extra checked above.
            open(VerifyPhoneNumberActivity::class.java, verify)
        } finally {
            System.clearProperty("robolectric.validateReceiverExportFlags")
        }
        // Delivers the broadcast that the SMS Retriever API sends when a matching message arrives:
        // a SUCCESS status, and a text holding the code the backend last issued for the number.
        // The screen must take the code out of the text and verify it with no typing.
        app.sendBroadcast(Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
            .putExtra(SmsRetriever.EXTRA_STATUS, Status(CommonStatusCodes.SUCCESS))
            .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "<#> " + BackendServer.lastCodeFor("+12025550187") + " is your sign-in code."))

        // The extra defaults to true, so this passes only when the card page is started with
        // profile_completed explicitly false, as for a new rider.
        assertFalse(started(PaymentInformationActivity::class.java).getBooleanExtra("profile_completed", true))
        // Sign-in stores the number in its full "+1" form.
        assertEquals("+12025550187", PrefsHelper.getString("user_mobile", ""))
        assertTrue(PrefsHelper.getBoolean("IsLoggedIn", false))
    }

    @Test
    fun aWrongCodeShowsTheServersMessageAndAResentOneSignsIn() {
        // Opened directly with a number, user id "2" and directMobileLogin true, so no sign-up
        // step runs first.
        val screen = open(VerifyPhoneNumberActivity::class.java, Intent(app, VerifyPhoneNumberActivity::class.java)
            .putExtra("mobile", "+15555550100").putExtra("userID", "2").putExtra("directMobileLogin", true))
        val otp = screen.findViewById<EditText>(R.id.otpView)
        // A two-digit code gets the screen's own "Please enter the valid OTP" message rather than
        // one from the server.
        otp.setText("12")
        screen.findViewById<TextView>(R.id.btnVerify).performClick()
        awaitToast("Please enter the valid OTP")

        // Asks for a new code. code is read after this, so it holds the latest one the backend
        // issued for the number.
        screen.findViewById<TextView>(R.id.tvDidnTReceiveOtp).performClick()
        awaitToast("We sent a code to +15555550100.")
        val code = BackendServer.lastCodeFor("+15555550100")
        // Bumps only the first digit, wrapping 9 to 0, so the code is surely wrong but keeps its
        // length: "4821" becomes "5821", and "9035" becomes "0035".
        otp.setText(((code[0] - '0' + 1) % 10).toString() + code.substring(1))
        screen.findViewById<TextView>(R.id.btnVerify).performClick()
        // This text is the server's reply, shown as is.
        awaitToast("The code is not valid.")

        // The SMS's code is sent at once; when that request fails, the rider can still verify.
        answering("mobile_verify_otp", { throw IllegalStateException("down") }) {
            app.sendBroadcast(Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "<#> $code is your sign-in code."))
            awaitToast("HTTP 500: Server error: java.lang.IllegalStateException: down")
        }
        // The same code still verifies after the failed call, so that failure did not use the code
        // up.
        otp.setText(code)
        screen.findViewById<TextView>(R.id.btnVerify).performClick()
        // An existing user with id "2" lands on home rather than on the card page; the false
        // default makes the extra required.
        assertTrue(started(HomeActivity::class.java).getBooleanExtra("showCovid", false))
        assertEquals("2", PrefsHelper.getString("userId", ""))
        assertTrue(SessionManager(screen).isLoggedIn())
    }

    @Test
    fun aNewAddressGetsACodeThatSignsInAndAsksForACard() {
        val screen = signUp(1)
        screen.findViewById<EditText>(R.id.edtEmail).setText("g1.mail@example.com")
        screen.tap(R.string.send_code)
        // Opens step one from the intent the sign-up screen started, so it carries the address
        // just typed.
        val stepOne = open(EmailVerifyStepOneActivity::class.java, started(EmailVerifyStepOneActivity::class.java))
        // Step one shows the address masked, keeping the first letter and the domain.
        assertEquals("gxxxx@example.com", stepOne.findViewById<TextView>(R.id.tvEmail).text.toString())

        // A code that cannot be sent again says so and leaves the screen usable.
        answering("email_signup", { throw IllegalStateException("down") }) {
            // With email_signup throwing, the resend fails with the app's generic error toast.
            stepOne.tap(R.string.resend_code)
            awaitToast(AppUtils.errorMessage)
        }
        // The progress dialog shown for the request must be dismissed after the failure, or it
        // would keep covering the screen.
        assertFalse(ShadowDialog.getShownDialogs().any { it is CustomProgressDialog && it.isShowing })

        // A code sent again replaces the first.
        val first = BackendServer.lastCodeFor("g1.mail@example.com")
        // This resend succeeds and issues a new code for the address.
        stepOne.tap(R.string.resend_code)
        awaitToast("We sent a verification code to g1.mail@example.com.")
        // The backend's latest code has changed, so first is now stale.
        assertTrue(first != BackendServer.lastCodeFor("g1.mail@example.com"))

        stepOne.tap(R.string.enter_code)
        val stepTwo = open(EmailVerifyStepTwoActivity::class.java, started(EmailVerifyStepTwoActivity::class.java))
        val code = stepTwo.findViewById<EditText>(R.id.etVerificationCode)
        // The replaced code is rejected with the server's message.
        code.setText(first)
        stepTwo.tap(R.string.verify)
        awaitToast("The verification code is not valid.")

        // The current code verifies. A new address has no card yet, so the card page follows.
        code.setText(BackendServer.lastCodeFor("g1.mail@example.com"))
        stepTwo.tap(R.string.verify)
        assertFalse(started(PaymentInformationActivity::class.java).getBooleanExtra("profile_completed", true))
        // Sign-in stores the address under email_id.
        assertEquals("g1.mail@example.com", PrefsHelper.getString("email_id", ""))
        assertTrue(SessionManager(stepTwo).isLoggedIn())
    }

    @Test
    fun theLinkInTheMailSignsInARiderWithACardAndLandsOnHome() {
        val email = "g1.link@example.com"
        // Sets the rider up through the backend alone: sign up, trade the mailed token for the
        // user id, then create a customer and a card. The rider therefore has a card on file
        // before the link is opened.
        post("email_signup", "email_id" to email)
        // check_token answers with a users array, and the first entry's id is the new user's.
        val id = post("check_token", "token" to BackendServer.lastCodeFor(email))["users"].asJsonArray[0].asJsonObject["id"].asString
        val customer = post("createCustomer", "user_id" to id)["customer_id"].asString
        post("createCard", "user_id" to id, "customerId" to customer, "nounce" to "g1-nonce-4242")

        val stepOne = open(EmailVerifyStepOneActivity::class.java,
            Intent(app, EmailVerifyStepOneActivity::class.java).putExtra("userEmail", email).putExtra("fcmToken", ""))
        // The resend issues a fresh code, which the link below carries.
        stepOne.tap(R.string.resend_code)
        awaitToast("We sent a verification code to $email.")

        // The link's last path segment is the code; its host and path must match the intent filter
        // that routes such links.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://backend.example/app/email_verify/" + BackendServer.lastCodeFor(email)))
        // Checks that the manifest routes this link to step two, not only that step two accepts it
        // when opened directly.
        assertEquals(EmailVerifyStepTwoActivity::class.java.name, app.packageManager.resolveActivity(link, 0)!!.activityInfo.name)
        open(EmailVerifyStepTwoActivity::class.java, link)
        // With a card already on file, the rider goes to home with showCovid true instead of the
        // card page.
        assertTrue(started(HomeActivity::class.java).getBooleanExtra("showCovid", false))
        assertEquals(id, PrefsHelper.getString("userId", ""))
    }

    @Test
    fun stepOneOpensTheMailApp() {
        // A mail app with a launcher entry is added to the package manager, so step one has an
        // installed app to start.
        val gmail = ComponentName("com.google.android.gm", "com.google.android.gm.ConversationListActivity")
        shadowOf(app.packageManager).addActivityIfNotPresent(gmail)
        shadowOf(app.packageManager).addIntentFilterForActivity(gmail,
            IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        val stepOne = open(EmailVerifyStepOneActivity::class.java,
            Intent(app, EmailVerifyStepOneActivity::class.java).putExtra("userEmail", "g1.open@example.com").putExtra("fcmToken", ""))
        stepOne.tap(R.string.open_mail_app)
        // Step one starts exactly that mail app's component.
        assertEquals(gmail, shadowOf(app).nextStartedActivity.component)
    }

    @Test
    fun anAddressOfAnotherLoginAsksBeforeTheCodeIsSent() {
        val screen = signUp(1)
        val email = screen.findViewById<EditText>(R.id.edtEmail)
        // With the field empty, the screen asks for an address.
        screen.tap(R.string.send_code)
        awaitToast(app.getString(R.string.enter_email_address))
        // An address with nothing after the at sign fails the format check.
        email.setText("sam@")
        screen.tap(R.string.send_code)
        awaitToast(app.getString(R.string.enter_valid_email_address))

        // On the backend this address belongs to another login, so the screen asks first instead
        // of sending a code.
        email.setText("sam@example.com")
        screen.tap(R.string.send_code)
        // The question arrives in the app's own dialog after a request, so the test waits until a
        // dialog holding the message view appears.
        idleUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tvErrorMessage) != null }
        val alert = ShadowDialog.getLatestDialog()
        assertEquals("This e-mail address is a contact of another account. Sign in to that account?",
            alert.findViewById<TextView>(R.id.tvErrorMessage).text.toString())
        // Answering yes takes the rider to step one with that address.
        alert.findViewById<TextView>(R.id.tvYes).performClick()
        assertEquals("sam@example.com", started(EmailVerifyStepOneActivity::class.java).getStringExtra("userEmail"))
    }
}
