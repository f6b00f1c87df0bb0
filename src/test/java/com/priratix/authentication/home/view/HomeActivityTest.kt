/*
 * Exercises the home screen under Robolectric against the shared test backend: the drawer's
 * profile figures, its tabs and links, the referral dialogs, the end-of-rental dialogs chosen from
 * launch extras, a remote sign-out, and back handling. Tests seed state through the backend
 * helpers, open home, tap views found as a rider would, and idle the main looper so fragment
 * transactions, dialogs and started activities settle before they are checked. started() drains
 * the shadow's queue of started intents, so each call sees only what started since the previous
 * call. dialog() picks the newest dialog other than the loading one.
 */
package com.priratix.authentication.home.view

import android.app.Dialog
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.bradeto.ReferralFragment
import app.profile.ProfileFragment
import app.profile.SettingsFragment
import app.rental.ui.HomeMapFragment
import app.rental.ui.UserRentalFragment
import backend.BackendServer
import com.priratix.R
import com.priratix.authentication.activity.Covid19InstructionActivity
import com.priratix.authentication.login.view.activity.SignInActivity
import com.priratix.booking.bottomsheet.DialogRentalEnd
import com.priratix.booking.bottomsheet.DialogRentalEndPenaltyView
import com.priratix.booking.bottomsheet.DialogRideReceipt
import com.priratix.booking.bottomsheet.DialogRideReceiptForLockers
import com.priratix.invitenearn.dialog.DialogShareReferralCode
import com.priratix.profile.activity.EditUserProfileActivity
import com.priratix.profile.activity.PaymentInformationActivity
import com.priratix.service.TrackLocatonForegroundService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import prefs.PrefsHelper
import testutil.backend
import testutil.drawer
import testutil.idleUntil
import testutil.openHome
import testutil.rentAndEnd
import testutil.rows
import testutil.newUser
import testutil.startHost
import typed.TypedListFragment
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        BackendServer.startShared()
        startHost()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Idling after the click lets the fragment commits and dialogs it causes happen before the
     * caller checks them.
     */
    private fun HomeActivity.tap(view: View) {
        view.performClick()
        idle()
    }

    // The drawer's rows and the bar's buttons, found as a rider sees them (data binding clears their tags).
    private fun HomeActivity.row(icon: Int) = findViewById<View>(icon).parent as View
    /**
     * The sibling right after this view in its parent. ViewGroup.getChildAt returns null when this
     * view is the last child.
     */
    private fun View.next() = (parent as ViewGroup).let { it.getChildAt(it.indexOfChild(this) + 1) }
    /**
     * The menu button is found by its content description; single() fails if no view, or more than
     * one, carries it.
     */
    private fun HomeActivity.menu() = window.decorView.let { root ->
        ArrayList<View>().also { root.findViewsWithText(it, getString(R.string.home_menu), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION) }.single()
    }
    private fun HomeActivity.questions() = row(R.id.tvTabIconHelp).next()
    private fun HomeActivity.profile() = findViewById<View>(R.id.llTabLogout).next()
    private fun HomeActivity.invite() = findViewById<View>(R.id.tvGiftText).next()
    private fun HomeActivity.covid() = findViewById<ViewGroup>(R.id.rlCovidUpdate).getChildAt(0)

    private fun HomeActivity.tab() = supportFragmentManager.findFragmentById(R.id.fragment_container)

    /** The activities started since the last call, first to last. */
    private fun started(): List<Intent> = generateSequence { shadowOf(app).nextStartedActivity }.toList().reversed()

    /** The last dialog shown other than the loading dialog. */
    private fun dialog(): Dialog = ShadowDialog.getShownDialogs().last { it !is app.lock.CustomProgressDialog }

    @Test
    fun homeLoadsTheProfileIntoTheDrawerStartsTrackingAndAsksForBluetooth() {
        val id = newUser()
        // Two ended rentals make the drawer's ride count 2.
        rentAndEnd(id, 2)
        backend("edit_profile", "id" to id, "first_name" to "Ada", "last_name" to "Lin")
        // Bluetooth LE is reported present but switched off, so home asks for it to be enabled.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        shadowOf(app.getSystemService(BluetoothManager::class.java).adapter).setEnabled(false)

        val home = openHome()

        assertEquals("Ada Lin", home.findViewById<TextView>(R.id.tvUSername).text.toString())
        assertEquals("2", home.findViewById<TextView>(R.id.tvRideValue).text.toString())
        assertEquals("0.00", home.findViewById<TextView>(R.id.tvMileValue).text.toString())
        assertEquals("0", home.findViewById<TextView>(R.id.tvCalroiesValue).text.toString())
        assertTrue(home.tab() is HomeMapFragment)
        // The enable request only has to be among the started activities, since home starts others
        // too.
        assertTrue(started().any { it.action == BluetoothAdapter.ACTION_REQUEST_ENABLE })
        val service = shadowOf(app).nextStartedService
        assertEquals(TrackLocatonForegroundService::class.java.name, service.component!!.className)
        assertTrue(service.getBooleanExtra("service", false))
        // The payment token arrives from a later backend call, so the test waits for a stored
        // value with the client_ prefix.
        idleUntil { PrefsHelper.getString("LOGIN_USER_PAYMENT_TOKEN", "").startsWith("client_") }
    }

    @Test
    fun aNewSignUpIsSentOnToAddACard() {
        newUser()
        // The is_signup extra sends a new rider on to add a card once the payment token is stored.
        openHome(Intent(app, HomeActivity::class.java).putExtra("is_signup", true))
        idleUntil { PrefsHelper.getString("LOGIN_USER_PAYMENT_TOKEN", "") != "" }
        val payment = started().last { it.component?.className == PaymentInformationActivity::class.java.name }
        // The default here is true, so false proves the screen was told the profile is unfinished.
        assertFalse(payment.getBooleanExtra("profile_completed", true))
    }

    @Test
    fun eachDrawerItemOpensItsTab() {
        newUser()
        val home = openHome()
        val drawer = home.findViewById<nl.psdcompany.duonavigationdrawer.views.DuoDrawerLayout>(R.id.drawer)

        home.tap(home.menu())
        assertTrue(drawer.isDrawerOpen())
        home.tap(home.row(R.id.tvTabIconRides))
        assertTrue(home.tab() is UserRentalFragment)
        // Choosing a row closes the drawer as well as switching the tab.
        assertFalse(drawer.isDrawerOpen())
        home.tap(home.row(R.id.tvTabIconMemberships))
        assertTrue(home.tab() is ReferralFragment)
        home.tap(home.row(R.id.tvTabIconSettings))
        assertTrue(home.tab() is SettingsFragment)
        home.tap(home.row(R.id.tvTabIconHome))
        assertTrue(home.tab() is HomeMapFragment)
        home.tap(home.row(R.id.tvTabIconHelp))
        // Help opens the settings fragment too.
        assertTrue(home.tab() is SettingsFragment)
        // The questions open from the list of the other type as well.
        home.onTypeOneClick()
        idle()
        home.tap(home.questions())
        // The type argument is compared as a String, so it must be put as a string.
        val questions = home.tab() as TypedListFragment
        assertEquals("0", questions.arguments!!.getString("type"))
        // The seed holds one question of type "0".
        val list = questions.view!!.findViewById<RecyclerView>(R.id.rcvQuestions)
        idleUntil { list.adapter?.itemCount == 1 }
        home.tap(rows(list)[0].findViewById(R.id.llQuestionTitle))
        // The answer stays open when its row is bound again, as after scrolling back to it.
        list.adapter!!.notifyItemChanged(0)
        assertEquals(View.VISIBLE, rows(list)[0].findViewById<View>(R.id.tvHelpDetailAns).visibility)
        // Empties the started queue so the rate-us intent is the only start left.
        started()
        home.tap(home.row(R.id.tvTabIconRateUs))
        assertEquals("market://details?id=com.priratix", started().single().dataString)
        home.tap(home.profile())
        assertTrue(home.tab() is ProfileFragment)
        home.tap(home.row(R.id.tvEditProfile))
        home.tap(home.covid())
        // Edit profile and then the covid update were tapped, so they are checked as opened[0] and
        // opened[1].
        val opened = started()
        assertEquals(EditUserProfileActivity::class.java.name, opened[0].component!!.className)
        // The profile data sent on must contain the stored email of the signed-in rider.
        assertTrue(opened[0].getStringExtra("profile_data")!!.contains(PrefsHelper.getString("email_id", "")))
        assertEquals(Covid19InstructionActivity::class.java.name, opened[1].component!!.className)
    }

    @Test
    fun myCodeIsSharedAndAnotherRidersCodeIsAcceptedOnceAndRefusedTwice() {
        val friend = newUser()
        // Each code is read from the backend so the dialog text and the share text can be checked
        // against it.
        val friendCode = backend("user_referral_code", "user_id" to friend).get("referral_code").asString
        val me = newUser()
        val myCode = backend("user_referral_code", "user_id" to me).get("referral_code").asString
        // The asserts below expect myCode, so home runs as the user created last.
        val home = openHome()

        home.tap(home.invite())
        val share = dialog() as DialogShareReferralCode
        // A skeleton stands in for the code until the reply comes.
        idleUntil { share.findViewById<TextView?>(R.id.tvReferralCode)?.text?.toString() == myCode }
        // Empties the started queue so the share chooser is the only start afterwards.
        started()
        share.findViewById<View>(R.id.btnShare).performClick()
        val chooser = started().single()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the share intent, whose text must contain the code.
        assertTrue(chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!.contains(myCode))

        // Each attempt opens the invite dialog anew, goes on to the have-a-code dialog, enters the
        // code, and waits for a toast. The toast is reset first so the previous attempt's toast
        // cannot satisfy the wait.
        fun submit(code: String): Dialog {
            home.tap(home.invite())
            dialog().findViewById<View>(R.id.tvHaveCode).performClick()
            val ask = dialog()
            ask.findViewById<EditText>(R.id.edtReferralCode).setText(code)
            ShadowToast.reset()
            ask.findViewById<View>(R.id.btnSubmit).performClick()
            idleUntil { ShadowToast.getLatestToast() != null }
            return ask
        }
        // An unknown code keeps the dialog open. The friend's code closes it the first time and
        // keeps it open when tried again.
        assertTrue(submit("NOSUCH1").isShowing)
        assertEquals("This referral code is not valid.", ShadowToast.getTextOfLatestToast())
        assertFalse(submit(friendCode).isShowing)
        assertEquals("The code is applied: you and your friend each get a free ride.", ShadowToast.getTextOfLatestToast())
        assertTrue(submit(friendCode).isShowing)
        assertEquals("You have already used a referral code.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theInviteBadgeShowsTheReferralCountOfTheHomeData() {
        val me = newUser()
        // Adding a code for me gives one referral, so once home data arrives the badge shows 1.
        backend("add_referral_code", "user_id" to me, "referral_code" to "DANA42")
        val badge = openHome().drawer().badgeCountText
        idleUntil { badge.visibility == View.VISIBLE }
        assertEquals("1", badge.text.toString())
    }

    @Test
    fun eachEndOfRentalIntentShowsItsDialog() {
        newUser()
        // Opens home with the extras of a finished booking. at_hub, count and the booking type
        // choose the dialog, and the response JSON feeds its figures.
        fun ended(atHub: String, count: String, type: String): Dialog {
            val response = """{"FLAG":true,"IS_ACTIVE":true,"count":"$count","booking_info":{"type":"$type"},
                "ride_summary":{"total_amount":"1.50","total_calories":"12","total_time":"00:30:00","total_distance":"0.40"}}"""
            openHome(Intent(app, HomeActivity::class.java).putExtra("booking_finished", "1").putExtra("response", response)
                .putExtra("at_hub", atHub).putExtra("booking_id", "501"))
            return dialog()
        }

        // Not at a hub, no other rentals, type 1: the penalty view shows first, and its submit
        // leads on to the receipt.
        val penalty = ended("0", "0", "1")
        assertTrue(penalty is DialogRentalEndPenaltyView)
        penalty.findViewById<View>(R.id.btnSubmit).performClick()
        val receipt = dialog()
        assertTrue(receipt is DialogRideReceipt)
        // total_amount 1.50 is shown with a dollar sign.
        assertEquals("$1.50", receipt.findViewById<TextView>(R.id.tvRideTotalAmount).text.toString())
        // At a hub, with type 2, the locker receipt shows.
        assertTrue(ended("1", "0", "2") is DialogRideReceiptForLockers)
        // A count of 3 shows the end dialog with the number of ongoing rentals, in place of a
        // receipt.
        val running = ended("1", "3", "1")
        assertTrue(running is DialogRentalEnd)
        assertEquals("You have 3 ongoing rentals.", running.findViewById<TextView>(R.id.tvMessage).text.toString())
    }

    @Test
    fun aSessionEndedElsewhereSignsOut() {
        val id = newUser()
        // The user is deactivated on the backend before home is built, and the test then waits for
        // home to finish itself.
        backend("user_deactivate", "user_id" to id)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()

        idleUntil { home.isFinishing }
        assertTrue(started().any { it.component?.className == SignInActivity::class.java.name })
        // Signing out clears the stored user id.
        assertEquals("", PrefsHelper.getString("userId", ""))
    }

    @Test
    fun backOnTheMapWarnsThenExitsAndOtherTabsGoBackToTheMap() {
        newUser()
        val home = openHome()
        home.tap(home.row(R.id.tvTabIconRides))
        // Back from another tab returns to the map instead of leaving.
        home.onBackPressed()
        idle()
        assertTrue(home.tab() is HomeMapFragment)

        // The first back on the map only warns, with a toast.
        home.onBackPressed()
        assertEquals(home.getString(R.string.warning_back_top_exit), ShadowToast.getTextOfLatestToast())
        // After 2100 ms a back no longer exits, so the next back only warns again, and the one
        // right after it exits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
        home.onBackPressed()
        assertFalse(home.isFinishing)
        home.onBackPressed()
        assertTrue(home.isFinishing)
    }
}
