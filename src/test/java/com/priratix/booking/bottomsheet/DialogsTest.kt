/*
 * Drives each booking bottom-sheet dialog under Robolectric on a plain AppCompatActivity. A test
 * builds a dialog, shows it through shown, reads its text views, presses buttons through press,
 * and then asserts whether the dialog is still showing and what reached a recording listener.
 * Every listener appends a tag to calls, so one assertEquals on that list checks which callbacks
 * ran, in what order and with which arguments. Toasts, stored preferences and started activities
 * are read back from Robolectric shadows and PrefsHelper.
 */
package com.priratix.booking.bottomsheet

import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import account.AccountActionListener
import app.lock.AppHelper
import app.lock.PrefKeys
import app.ui.listener.BookingErrorListener
import app.ui.listener.ClickListener
import app.ui.listener.ConfirmListener
import app.ui.listener.DialogListener
import app.ui.listener.DoneListener
import app.ui.listener.MessageListener
import app.ui.listener.RentalListener
import app.ui.listener.RentalSelectionListener
import callbacks.RentalPenaltyCallbacks
import com.priratix.R
import com.priratix.reportissue.activity.ReportAllIssueDialogActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import prefs.PrefsHelper
import rental.model.RentalInfo

@RunWith(RobolectricTestRunner::class)
class DialogsTest {

    /**
     * Built through setup(), so the activity is created, started and resumed before any dialog
     * attaches to it. JUnit makes a new test instance for each test method, so each test gets its
     * own activity and its own calls list.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    /**
     * Log of listener callbacks for one test. Tests compare it with the exact expected list, so a
     * missing, extra or reordered callback fails.
     */
    private val calls = mutableListOf<String>()

    /**
     * Shows the dialog and hands the same instance back, so a test can build, show and keep it in
     * one expression. Dialog.onCreate runs on the first show, so view lookups come after this.
     */
    private fun <T : Dialog> shown(dialog: T): T = dialog.also { it.show() }

    /**
     * Looks the id up in the dialog's window and presses that view. An id the layout lacks gives
     * null and fails here.
     */
    private fun Dialog.press(id: Int) = press(findViewById(id))

    private fun press(view: View) {
        view.performClick()
        // The debounced listeners take clicks again once the main looper has run.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Returns a TextView's text as a String, so it can be compared with literals or with resolved
     * string resources.
     */
    private fun Dialog.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Resolves a resource through the activity, so expected texts follow the app's strings instead
     * of copies of them.
     */
    private fun string(id: Int) = activity.getString(id)

    @Test
    fun advertisementShowsTheParsedAdAndClosesFromTheTopArea() {
        // logo_shape "1" selects the rectangular logo. The rectangle view ends VISIBLE and the
        // square one INVISIBLE, not GONE, as the asserts below require.
        val json = """{"title":"Spring rides","description":"Half price","logo_image":"http://127.0.0.1:9/l.png","logo_shape":"1"}"""
        val dialog = shown(DialogAdvertisement(activity, json))
        assertEquals("Spring rides", dialog.text(R.id.tvAdTitle))
        assertEquals("Half price", dialog.text(R.id.tvAdDescriptions))
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.imgLogoRectangle).visibility)
        assertEquals(View.INVISIBLE, dialog.findViewById<View>(R.id.imgLogoSquare).visibility)

        dialog.press(R.id.rlTopClick)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun axaAlertStoresTheBoxOnEveryExitAndReportsTheChoice() {
        val rental = RentalInfo()
        val listener = object : RentalListener {
            override fun onRentalChanged(position: Int, rental: RentalInfo) { calls += "end $position" }
            override fun onCancel() { calls += "axa" }
        }
        // The position passed here is what the end press hands back, giving "end 3".
        val ending = shown(DialogAxaLockAlert(activity, 3, rental, listener))
        ending.findViewById<CheckBox>(R.id.chkDontShowAgain).isChecked = true
        // With the box checked, ending the rental stores "1" under the alert key.
        ending.press(R.id.tvEndRental)
        assertEquals("1", PrefsHelper.getString(AppHelper.axaLockAlertKey, ""))

        val closing = shown(DialogAxaLockAlert(activity, 3, rental, listener))
        // Closing with the box left unchecked overwrites the key with "0", so the last exit
        // decides. Closing adds nothing to calls, so only the end press reached the listener.
        closing.press(R.id.imgClosePlayStore)
        assertEquals("0", PrefsHelper.getString(AppHelper.axaLockAlertKey, ""))
        assertEquals(listOf("end 3"), calls)
        assertFalse(closing.isShowing)
    }

    @Test
    fun bookingErrorRetriesAfterClosingAndHandsCancelToTheListener() {
        val listener = object : BookingErrorListener {
            override fun onCancelRental(dialog: DialogBookingError) { calls += "cancel" }
            override fun onRetryBooking() { calls += "retry" }
        }
        val retry = shown(DialogBookingError(activity, "Lock not found", listener))
        assertEquals("Lock not found", retry.text(R.id.tvErrorMessage))
        // Try again dismisses the dialog and reports retry.
        retry.press(R.id.tvTryAgain)
        assertFalse(retry.isShowing)

        val cancel = shown(DialogBookingError(activity, "Lock not found", listener))
        // onCancelRental is handed the dialog itself, so closing it is left to the listener. This
        // listener only records the call, so the dialog is still showing.
        cancel.press(R.id.tvCancelRental)
        assertTrue(cancel.isShowing)
        assertEquals(listOf("retry", "cancel"), calls)
    }

    @Test
    fun accountConfirmNamesTheActionAndPassesTheFlagBack() {
        val listener = object : AccountActionListener {
            override fun onAccountActionConfirmed(deleteORDeactivate: String) { calls += deleteORDeactivate }
        }
        // Flag "1" picks the deactivate message and button, and "2" below picks the delete button.
        // The accept press passes the flag back unchanged.
        val deactivate = shown(DialogConfirmDeactivateAccount(activity, "1", listener))
        assertEquals(string(R.string.profile_deactivate_msg), deactivate.text(R.id.tvMessage))
        assertEquals(string(R.string.profile_deactivate_button), deactivate.text(R.id.tvAccept))
        deactivate.press(R.id.tvAccept)

        val delete = shown(DialogConfirmDeactivateAccount(activity, "2", listener))
        assertEquals(string(R.string.profile_delete_button), delete.text(R.id.tvAccept))
        // Cancel dismisses without a callback, so calls holds only the "1" from the accept press.
        delete.press(R.id.tvCancel)
        assertEquals(listOf("1"), calls)
        assertFalse(delete.isShowing)
    }

    @Test
    fun linkaErrorShowsTheMessageUntilOk() {
        val dialog = shown(DialogLinkaError(activity, "Lock is out of range"))
        assertEquals("Lock is out of range", dialog.text(R.id.tvErrorMessage))
        dialog.press(R.id.btnSubmit)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun manualEndReportsEachButton() {
        val listener = object : ConfirmListener {
            override fun onSkip() { calls += "skip" }
            override fun onConfirm() { calls += "confirm" }
        }
        // Each press uses a fresh dialog. The end button reports onSkip and the cancel button
        // onConfirm, in that order.
        shown(DialogManuallyEndRental(activity, listener)).press(R.id.tvEndRental)
        shown(DialogManuallyEndRental(activity, listener)).press(R.id.tvCancel)
        assertEquals(listOf("skip", "confirm"), calls)
    }

    @Test
    fun notificationEndRentalShowsThePushMessageAndEndsWithCode20() {
        // The message the dialog shows comes from the rental's dropzoneStatus.
        val rental = RentalInfo().apply { dropzoneStatus = "You are outside the drop zone" }
        val listener = object : RentalSelectionListener {
            override fun onRentalSelected(position: Int, rental: RentalInfo) { calls += "end $position" }
            override fun onClose() { calls += "close" }
        }
        val dialog = shown(DialogNotificationEndRentalAlert(activity, rental, listener))
        assertEquals("You are outside the drop zone", dialog.text(R.id.tvMessage))
        // The end press reports position 20 even though no position was passed in.
        dialog.press(R.id.tvEndRental)
        assertEquals(listOf("end 20"), calls)
    }

    @Test
    fun ocsPinPassesOnlyFourDigits() {
        val listener = object : MessageListener {
            override fun showMessage(title: String) { calls += title }
        }
        val short = shown(DialogOCSLockPin2(activity, listener))
        // Two digits are refused with the four-digit toast and never reach the listener, which is
        // why calls later holds only the valid PIN.
        short.findViewById<EditText>(R.id.edtOcsPin).setText("12")
        short.press(R.id.btnSubmit)
        assertEquals(string(R.string.four_digit_pin_validate), ShadowToast.getTextOfLatestToast())

        val good = shown(DialogOCSLockPin2(activity, listener))
        good.findViewById<EditText>(R.id.edtOcsPin).setText("4821")
        // Four digits go to showMessage exactly as typed, and the dialog closes.
        good.press(R.id.btnSubmit)
        assertEquals(listOf("4821"), calls)
        assertFalse(good.isShowing)
    }

    @Test
    fun rateDialogOpensTheStoreOrTheReportScreenAndRemembersTheBox() {
        val rate = shown(DialogRateOnPlayStore(activity))
        // With the box checked, submit opens this package's store listing through an ACTION_VIEW
        // market URI and stores "1" under the play-store key.
        rate.findViewById<CheckBox>(R.id.chkTermsCondition).isChecked = true
        rate.press(R.id.submitFeedback)
        val store = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=" + activity.packageName, store.dataString)
        assertEquals("1", PrefsHelper.getString(PrefKeys.playStoreAgainKey, ""))

        // The improvement choice opens the report screen with redirection "2" instead.
        shown(DialogRateOnPlayStore(activity)).press(R.id.tvImprovement)
        val report = shadowOf(activity).nextStartedActivity
        assertEquals(ReportAllIssueDialogActivity::class.java.name, report.component!!.className)
        assertEquals("2", report.getStringExtra("redirection"))

        // The report screen is built from that same intent, and its close icon finishes it.
        val screen = Robolectric.buildActivity(ReportAllIssueDialogActivity::class.java, report).setup().get()
        press(screen.findViewById(R.id.imgCloseDialog))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun penaltyIsAcceptedWithItsDataOrChallengedFromTheLink() {
        val listener = object : RentalPenaltyCallbacks {
            override fun onConfirmPenalty(gsonData: String, paymentId: String) { calls += "$gsonData $paymentId" }
            override fun onChallengePenalty() { calls += "challenge" }
        }
        // Submit passes the JSON and the payment id through unchanged, recorded as "{} p7".
        shown(DialogRentalEndPenaltyView(activity, "{}", "p7", listener)).press(R.id.btnSubmit)

        val challenge = shown(DialogRentalEndPenaltyView(activity, "{}", "p7", listener))
        val faq = challenge.findViewById<TextView>(R.id.tvFAQInfo)
        // single() requires exactly one clickable span in the FAQ text. That span must cover the
        // word "Flag", and clicking it reports a challenge and dismisses the dialog.
        val link = (faq.text as Spanned).getSpans(0, faq.text.length, ClickableSpan::class.java).single()
        assertEquals("Flag", faq.text.subSequence((faq.text as Spanned).getSpanStart(link), (faq.text as Spanned).getSpanEnd(link)).toString())
        link.onClick(faq)
        assertEquals(listOf("{} p7", "challenge"), calls)
        assertFalse(challenge.isShowing)
    }

    @Test
    fun secondaryAccountYesResubmits() {
        val listener = object : ClickListener {
            override fun onConfirmSecondaryLogin() { calls += "yes" }
        }
        val dialog = shown(DialogSecondayAccountAlert(activity, "Use this account?", listener))
        assertEquals("Use this account?", dialog.text(R.id.tvErrorMessage))
        // Yes reports the confirmation and dismisses the dialog.
        dialog.press(R.id.tvYes)
        assertEquals(listOf("yes"), calls)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun primaryContactNeedsAChoiceAndKeepsOnlyTheLastOne() {
        val listener = object : DialogListener {
            override fun onDialogAction(action: String, dialog: Dialog) { calls += action }
        }
        val dialog = shown(DialogSelectPrimaryContact(activity, "Pick one", "a@b.c", "555", listener))
        // Done with neither box checked shows the validation toast and calls nothing.
        dialog.press(R.id.tvDone)
        assertEquals(string(R.string.validation_select_primary_contact), ShadowToast.getTextOfLatestToast())

        val email = dialog.findViewById<CheckBox>(R.id.chkPrimaryEmailID)
        // The e-mail box label is the resource text with the passed address appended in
        // parentheses.
        assertEquals(string(R.string.primary_email_id) + " (a@b.c)", email.text.toString())
        email.isChecked = true
        // Checking the mobile box unchecks the e-mail box, so at most one stays chosen. Done then
        // sends action "2" and leaves closing to the listener, so the dialog is still showing.
        dialog.findViewById<CheckBox>(R.id.chkPrimaryMobileNo).isChecked = true
        assertFalse(email.isChecked)
        dialog.press(R.id.tvDone)
        assertEquals(listOf("2"), calls)
        assertTrue(dialog.isShowing)
    }

    @Test
    fun verifyChangedContactConfirmsAfterClosing() {
        val listener = object : DoneListener {
            override fun onDone() { calls += "done" }
        }
        val dialog = shown(DialogVerifyMobileEmailInEditProfile(activity, "Verify your new e-mail", listener))
        assertEquals("Verify your new e-mail", dialog.text(R.id.tvErrorMessage))
        // Submit both dismisses the dialog and reports done.
        dialog.press(R.id.btnSubmit)
        assertEquals(listOf("done"), calls)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun rentalEndTellsTheCountUntilOk() {
        // The dialog shows the passed text as given, count included.
        val dialog = shown(DialogRentalEnd(activity, "You have 2 ongoing rentals."))
        assertEquals("You have 2 ongoing rentals.", dialog.text(R.id.tvMessage))
        dialog.press(R.id.btnSubmit)
        assertFalse(dialog.isShowing)
    }
}
