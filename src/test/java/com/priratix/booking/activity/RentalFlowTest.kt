/*
 * Walks a rider from the card list through the asset scanner to a booked asset, against the shared
 * test backend. Each test creates its riders through rider(), and tearDown ends them. The card
 * list starts the permission screen, then the scanner. The asset code, typed or read by the
 * camera, leads through the wake-up dialog and a charge dialog to home. started() takes intents
 * off Robolectric's queue of started activities, so checks that use it must follow the order in
 * which the app starts them. Bluetooth is on and every requested permission is granted unless a
 * test changes that.
 */
package com.priratix.booking.activity

import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.AssetScannerBinding
import app.rental.ui.Rider
import app.rental.ui.bluetooth
import app.rental.ui.card
import app.rental.ui.dialog
import app.rental.ui.openHome
import testutil.press
import app.rental.ui.text
import app.rental.ui.toast
import app.rental.ui.until
import backend.BackendServer
import camera.QrScannerView
import com.braintreepayments.api.DropInClient
import com.gun0912.tedpermission.TedPermissionActivity
import com.priratix.R
import com.priratix.authentication.home.view.HomeActivity
import com.priratix.booking.bottomsheet.DialogWakeupLockBeforeRentalActivity
import com.priratix.custome.swiperecycleview.SwipeRevealLayout
import org.junit.After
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
import testutil.startHost

@RunWith(RobolectricTestRunner::class)
class RentalFlowTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Every rider that rider() makes, kept so tearDown can end each one even when a test fails
     * midway.
     */
    private val riders = ArrayList<Rider>()

    @Before
    fun setUp() {
        BackendServer.startShared()
        startHost()
        // On by default, because starting a ride with Bluetooth off is refused, as the third test
        // shows.
        bluetooth(true)
        // The rider allows what the app asks for.
        shadowOf(app).grantPermissions(*app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!)
    }

    @After
    fun tearDown() {
        // Runs after each test whatever its outcome; riders made with signIn false are ended too.
        riders.forEach { it.end() }
    }

    @Test
    fun aChosenCardAndATypedAssetIdBookTheAssetAndHomeShowsIt() {
        val rider = rider()
        val list = cardList(1)
        press(list.findViewById(R.id.btnStartRide))
        // The scanner's intent carries the token and type of the list's one card.
        val scan = allowed()
        assertEquals(rider.token(), scan.getStringExtra("passBookingCardTokenId"))
        assertEquals(rider.cards[0]["cardType"].asString, scan.getStringExtra("cardType"))
        // The card list closes itself once the ride starts.
        assertTrue(list.isFinishing)

        val scanner = Robolectric.buildActivity(AssetScannerActivity::class.java, scan).setup().get()
        // The scanner's layout is data-bound, and its binding is found from the first child of the
        // content view.
        val binding = DataBindingUtil.getBinding<AssetScannerBinding>(scanner.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))!!
        // The secondary button opens the panel for typing an asset id.
        press(binding.buttonSecondary)
        assertEquals(View.VISIBLE, binding.rlInfo.visibility)
        binding.edtAssetID.setText("BK-10")
        press(binding.buttonPrimary)
        // Before the charge, the app shows the wake-up dialog, whose next button leads on.
        press(dialog<DialogWakeupLockBeforeRentalActivity>().findViewById(R.id.btnNextWakeup)!!)
        val charge = dialog<AlertDialog>()
        // The charge dialog names the asset and its hourly price.
        assertEquals("Bike 10 costs \$3.00 an hour.", charge.findViewById<TextView>(android.R.id.message)!!.text.toString())
        press(charge.getButton(DialogInterface.BUTTON_POSITIVE))

        val home = started(HomeActivity::class.java)
        // Home is started with CLEAR_TOP, so the screens above it in the task are dropped.
        assertTrue(home.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
        assertTrue(scanner.isFinishing)
        // Home's card for the new booking shows the last four digits of the card the ride used.
        assertEquals(rider.lastFour(), openHome(home).card("BK-10").text(R.id.tvbookingCardNumber))
    }

    @Test
    fun theCameraReadsTheCodeAndAnUnknownOrBusyAssetShowsItsMessage() {
        val rider = rider()
        // A second rider, not signed in on the device, books asset 7 so it is in use when this
        // rider scans it.
        rider(signIn = false).book("7")
        // The scanner as the card list starts it, with the rider's card.
        val scanner = Robolectric.buildActivity(AssetScannerActivity::class.java, Intent(app, AssetScannerActivity::class.java)
            .putExtra("passBookingCardTokenId", rider.token()).putExtra("takeFreeRide", "0")).setup().get()
        // A code for which the backend has no asset is answered with a toast, and the scanner
        // stays open for the next code.
        assertTrue(QrScannerView.show("BK-99"))
        toast("No asset has this code.")
        // Asset 7, booked by the other rider, is refused with its name in the message.
        QrScannerView.show("BK-7")
        toast("Bike 7 is in use. Please choose another one.")
        val binding = DataBindingUtil.getBinding<AssetScannerBinding>(scanner.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))!!
        // Opening the typing panel and pressing the primary button with the field empty gets a
        // request for an asset code.
        press(binding.buttonSecondary)
        press(binding.buttonPrimary)
        toast(app.getString(R.string.enter_asset_code))

        // With a plan of the bike's partner, the charge names the membership.
        Rider.call("perchase_plan", "user_id" to rider.id, "plan_id" to "1", "card_token" to rider.token())
        // After plan 1 is bought through the backend, scanning asset 8 gives the membership
        // wording of the charge. The expected text is built from the same string resource, with
        // "Bike 8" and "3.00".
        QrScannerView.show("BK-8")
        press(dialog<DialogWakeupLockBeforeRentalActivity>().findViewById(R.id.btnNextWakeup)!!)
        val charge = dialog<AlertDialog>()
        assertEquals(app.getString(R.string.rental_charge_membership_message, "Bike 8", "3.00"), charge.findViewById<TextView>(android.R.id.message)!!.text.toString())
        press(charge.getButton(DialogInterface.BUTTON_POSITIVE))
        started(HomeActivity::class.java)
        // The first entry of the rider's booking history is asset 8, so the booking went through
        // under the plan.
        assertEquals("8", Rider.call("booking_history", "user_id" to rider.id).getAsJsonArray("Details")[0].asJsonObject["object_id"].asString)
    }

    @Test
    fun aRideStartsOnlyWithACardAddedAndBluetoothOn() {
        // A signed-in rider with no card.
        rider(cards = 0)
        val list = Robolectric.buildActivity(BookingCardListActivity::class.java).setup().get()
        // With no cards, the list shows its empty panel and hides the start button.
        until { list.findViewById<View>(R.id.rlPaymentNotAdd).visibility == View.VISIBLE }
        toast(app.getString(R.string.please_add_new_card))
        assertEquals(View.GONE, list.findViewById<View>(R.id.btnStartRide).visibility)

        // The nonce is unique on each run and ends in 1881, so the new card's masked number ends
        // in those digits.
        DropInClient.setTestNonce("nonce-" + System.nanoTime() + "-1881")
        press(list.findViewById(R.id.tvAddCardIfNotAdd))
        val cards = list.findViewById<RecyclerView>(R.id.rcvCardList)
        // The added card appears as the list's only row.
        until { cards.childCount == 1 }
        assertEquals("**** **** **** 1881", cards.getChildAt(0).text(R.id.tvbookingCardNumber))

        // With Bluetooth off, starting the ride shows a toast and the list stays open.
        bluetooth(false)
        press(list.findViewById(R.id.btnStartRide))
        toast(app.getString(R.string.turn_on_bluetooth))
        assertFalse(list.isFinishing)
    }

    @Test
    fun aDeletedCardGivesTheRideBackToTheFirstCard() {
        val rider = rider(cards = 2)
        val list = cardList(2)
        val cards = list.findViewById<RecyclerView>(R.id.rcvCardList)
        // Selects the second card, so the ride would use it.
        press(cards.getChildAt(1).findViewById(R.id.llMain))
        val row = cards.getChildAt(1).findViewById<SwipeRevealLayout>(R.id.swipe_layout)
        // Swipes the row left from x 250 to 20 over 30 ms, which opens it to show its delete
        // action.
        for ((time, action, x) in listOf(Triple(0L, MotionEvent.ACTION_DOWN, 250f), Triple(10L, MotionEvent.ACTION_MOVE, 150f),
                Triple(20L, MotionEvent.ACTION_MOVE, 20f), Triple(30L, MotionEvent.ACTION_UP, 20f)))
            row.dispatchTouchEvent(MotionEvent.obtain(0, time, action, x, 10f, 0))
        assertTrue(row.isOpened)
        press(row.findViewById(R.id.delete_layout))
        // The confirm dialog's button, whose id is txt_logout, accepts the deletion.
        press(dialog<android.app.Dialog>().findViewById(R.id.txt_logout)!!)
        toast("Your card is deleted.")
        until { cards.childCount == 1 }

        press(list.findViewById(R.id.btnStartRide))
        // With the chosen card gone, the ride uses the first card's token.
        assertEquals(rider.token(0), allowed().getStringExtra("passBookingCardTokenId"))
    }

    /**
     * Each rider is recorded for tearDown as soon as it is made.
     */
    private fun rider(cards: Int = 1, signIn: Boolean = true) = Rider(cards, signIn).also { riders += it }

    /** The card list, once it shows the rider's cards. */
    private fun cardList(count: Int): BookingCardListActivity {
        val list = Robolectric.buildActivity(BookingCardListActivity::class.java).setup().get()
        // The list loads cards after it opens, so this waits until the expected number of rows is
        // on screen.
        until { list.findViewById<RecyclerView>(R.id.rcvCardList).childCount == count }
        return list
    }

    /** The next activity of this kind that the app starts. */
    private fun started(activity: Class<*>): Intent {
        var intent: Intent? = null
        // Each poll takes one intent off the started-activity queue. An intent for another
        // activity is dropped, and polling goes on until one for the wanted class arrives.
        until { shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == activity.name }.also { intent = it } != null }
        return intent!!
    }

    /** The permission screen asks; the rider has allowed it all (see setUp), and the scanner opens. */
    private fun allowed(): Intent {
        // With every permission already granted, setting up the permission screen is enough for
        // the app to go on and start the scanner.
        Robolectric.buildActivity(TedPermissionActivity::class.java, started(TedPermissionActivity::class.java)).setup()
        return started(AssetScannerActivity::class.java)
    }
}
