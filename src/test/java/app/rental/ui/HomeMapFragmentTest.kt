/*
 * Robolectric tests of HomeMapFragment and its rental flows against a shared in-process backend.
 * Each test creates Rider objects that sign up on the backend and usually write the userId pref.
 * The tests then drive the screen through the helpers openHome, card, dialog, toast and until.
 * Those helpers advance the main looper in 20 ms frames until a condition holds, so steps that
 * wait on backend replies poll instead of sleeping. Backend data and static app state outlive a
 * test, so tearDown ends every rider's rentals and resets the last known location, and tests that
 * change versionName or use a seed user undo it in finally.
 */
package app.rental.ui

import android.app.NotificationManager
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.lock.AppHelper
import app.ride.list.ActiveRideAdapter
import backend.BackendServer
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.messaging.RemoteMessage
import com.priratix.R
import com.priratix.service.TrackLocatonForegroundService
import com.priratix.authentication.home.view.HomeActivity
import com.priratix.booking.activity.DropzoneActivity
import com.priratix.booking.bottomsheet.BikeWakeupLockeBeforeRentalDialog
import com.priratix.booking.bottomsheet.DialogAdvertisement
import com.priratix.booking.bottomsheet.DialogAxaLockAlert
import com.priratix.booking.bottomsheet.DialogBookingError
import com.priratix.booking.bottomsheet.DialogManuallyEndRental
import com.priratix.booking.bottomsheet.DialogMultiAssetOnSameLocation
import com.priratix.booking.bottomsheet.DialogSelectPrimaryContact
import com.priratix.booking.bottomsheet.DialogNotificationEndRentalAlert
import com.priratix.booking.bottomsheet.DialogOCSLockPin2
import com.priratix.booking.bottomsheet.DialogRentalEndPenaltyView
import com.priratix.booking.bottomsheet.DialogRideReceipt
import com.priratix.booking.bottomsheet.PaymentOptionsBottomListDialog
import com.priratix.libsfiles.slidetounlock.SlideLayout
import com.priratix.social.fcm.MyFirebaseMessagingService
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import prefs.PrefsHelper
import rental.model.RentalInfo
import testutil.press
import testutil.startHost
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeMapFragmentTest {

    /**
     * The Robolectric application: started activities and services, toasts and notifications are
     * read through its shadow.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Holds every rider made through rider(), so tearDown can end their rentals even when a test
     * fails midway.
     */
    private val riders = ArrayList<Rider>()

    @Before
    fun setUp() {
        // Called before each test; the backend's data persists between tests, which is why riders
        // must be ended afterwards.
        BackendServer.startShared()
        startHost()
        // Bluetooth starts on, because the wake-up dialog does not go on while it is off, as the
        // Bluetooth test shows.
        bluetooth(true)
    }

    @After
    fun tearDown() {
        // Rider.end finishes running rentals and cancels holds on assets 3, 7, 8, 9 and 10, so the
        // next test finds them free.
        riders.forEach { it.end() }
        // The last known location is static, and the ending tests set it to choose a drop-zone or
        // penalty ending. Resetting it keeps that choice from leaking into other tests.
        AppHelper.lastLatitude = 0.0
        AppHelper.lastLongitude = 0.0
    }

    @Test
    fun theMapShowsTheBackendsAssetsAndARunningRentalsCardWithItsTimer() {
        val rider = rider()
        rider.book("10")
        val fragment = openHome()
        val card = fragment.card("BK-10")
        assertEquals(rider.lastFour(), card.text(R.id.tvbookingCardNumber))
        assertTrue(card.text(R.id.tvTotalRideAmountValue).matches(Regex("\\$\\d+\\.\\d\\d")))
        // A short idle lets the card's timer show a first value before it is read.
        idle(Duration.ofMillis(200))
        val started = seconds(card.text(R.id.tvTimerValueSlider))
        idle(Duration.ofSeconds(2))
        // Two seconds of looper time must advance the timer by exactly two; seconds() parses both
        // readings.
        assertEquals(started + 2, seconds(card.text(R.id.tvTimerValueSlider)))

        val binding = fragment.binding
        // The button counts running rentals in parentheses, and loadedHome waits for that "(" as
        // its sign that home data arrived.
        assertEquals(app.getString(R.string.my_rentals) + " (1)", binding.buttonDialog.text.toString())
        press(binding.buttonHideDialog)
        assertEquals(View.GONE, binding.bottomSheetBinding.root.visibility)
        press(binding.buttonDialog)
        assertEquals(View.VISIBLE, binding.bottomSheetBinding.root.visibility)

        // This point holds several assets, so the tap opens the multi-asset dialog instead of
        // starting a booking.
        tapMap(fragment, 37.7897, -122.4000)
        val assets = dialog<DialogMultiAssetOnSameLocation>()
        val list = assets.findViewById<RecyclerView>(R.id.rcvAssetList)!!
        // The list lays out its rows in later frames, so a row must exist before it is read.
        until { list.childCount > 0 }
        assertEquals(2, list.adapter!!.itemCount)
        assertEquals("BK-7", list.getChildAt(0).text(R.id.tvClusterBikeId))
        press(assets.findViewById(R.id.imgCloseDialog)!!)
        assertFalse(assets.isShowing)
    }

    @Test
    fun anAdvertisementsMarkerOpensItsDialog() {
        rider()
        // loadedHome waits for the home data, so the advertisement's marker is on the map before
        // the tap.
        tapMap(loadedHome(), 37.7925, -122.3965)
        val ad = dialog<DialogAdvertisement>()
        assertEquals("Bay Cafe", ad.findViewById<TextView>(R.id.tvAdTitle)!!.text.toString())
        assertEquals("Show your rental at the counter: a free coffee with any pastry.", ad.findViewById<TextView>(R.id.tvAdDescriptions)!!.text.toString())
    }

    @Test
    fun aForcedUpdateInTheHomeDataAsksForTheUpdateAndKeepsTheRiderSignedIn() {
        val rider = rider()
        val fragment = loadedHome()
        // versionName is static app state, so it is saved here and restored in finally for the
        // tests that follow.
        val version = AppHelper.versionName
        AppHelper.versionName = "1.9" // below the backend's minimum
        try {
            press(fragment.binding.buttonRefresh)
            // The update prompt is a framework android.app.AlertDialog, unlike the appcompat
            // charge prompts, so dialog<> is filtered by that class.
            val update = dialog<android.app.AlertDialog>()
            assertEquals(app.getString(R.string.koloni_update_message), update.findViewById<TextView>(android.R.id.message)!!.text.toString())
            // The update prompt must not sign the rider out: the userId pref still holds the
            // rider's id.
            assertEquals(rider.id, PrefsHelper.getString("userId", ""))
        } finally {
            AppHelper.versionName = version
        }
    }

    @Test
    fun theMultiAssetDialogBooksTheChosenBikeWithAPromoCodeAcceptedOnce() {
        val rider = rider()
        val fragment = loadedHome()
        tapMap(fragment, 37.7897, -122.4000)
        pickAsset("BK-7")
        // Bluetooth is on from setUp, so the wake-up step goes straight on to the charge prompt.
        press(dialog<BikeWakeupLockeBeforeRentalDialog>().findViewById(R.id.btnNextWakeup)!!)
        val charge = dialog<AlertDialog>()
        assertEquals("Bike 7 costs \$3.00 an hour.", charge.findViewById<TextView>(android.R.id.message)!!.text.toString())
        press(charge.getButton(DialogInterface.BUTTON_POSITIVE))

        val payment = dialog<PaymentOptionsBottomListDialog>()
        // Both codes go through the same promo prompt. The lower-case repeat is refused as already
        // used, so the backend treats codes without regard to case.
        applyPromo(payment, "WELCOME10")
        toast("The code gives 10% off your next rental.")
        applyPromo(payment, "welcome10")
        toast("You have already used this promo code.")
        press(payment.findViewById(R.id.btnNext)!!)
        toast("Your rental of Bike 7 has started.")
        fragment.card("BK-7")
        // The backend's booking history shows which card and promo the new rental used; Details[0]
        // is this fresh rider's only rental.
        val ride = Rider.call("booking_history", "user_id" to rider.id).getAsJsonArray("Details")[0].asJsonObject
        assertEquals(rider.token(), ride["card_token"].asString)
        assertEquals("WELCOME10", ride["promo_id"].asString)
        // The new rental is handed to the tracking service.
        assertEquals(ride["id"].asString, PrefsHelper.getString("booking_ids", ""))
        // nextStartedService hands out started services oldest first and consumes each one, so the
        // tracking service must be the first started in this test.
        assertEquals(TrackLocatonForegroundService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }

    @Test
    fun theWakeUpDialogWaitsForBluetoothAndIsNotAskedAgainOnceTicked() {
        rider()
        val fragment = loadedHome()
        // Bluetooth goes off only after home has loaded, so only the wake-up step sees it off.
        bluetooth(false)
        // This spot holds a single asset, locker 3, so the tap opens the wake-up dialog directly.
        tapMap(fragment, 37.7955, -122.3937)
        val wakeup = dialog<BikeWakeupLockeBeforeRentalDialog>()
        wakeup.findViewById<CheckBox>(R.id.chkTermsCondition)!!.isChecked = true
        press(wakeup.findViewById(R.id.btnNextWakeup)!!)
        toast(app.getString(R.string.turn_on_bluetooth))
        // With Bluetooth off, the press only toasts and leaves the dialog open; the same press
        // after switching Bluetooth on goes on.
        assertTrue(wakeup.isShowing)

        bluetooth(true)
        press(wakeup.findViewById(R.id.btnNextWakeup)!!)
        val charge = dialog<AlertDialog>()
        assertEquals("Locker 3 costs \$1.20 an hour.", charge.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // The negative button declines the charge, which cancels the pending rental before
        // payment.
        press(charge.getButton(DialogInterface.BUTTON_NEGATIVE))
        // Cancelling frees the locker: someone else may hold it now.
        val other = rider(signIn = false)
        // The cancel reaches the backend asynchronously, so the other rider's reservation is
        // polled until it reports FLAG true.
        until { Rider.call("object_reserved", "user_id" to other.id, "object_id" to "3")["FLAG"].asBoolean }
        // The other rider releases the locker again so this rider can take it.
        other.end()

        tapMap(fragment, 37.7955, -122.3937)
        val again = dialog<AlertDialog>()
        // A fresh charge prompt appears. The terms box was ticked, so the wake-up dialog is not
        // shown again and only one was ever shown.
        assertTrue(again !== charge)
        assertEquals(1, ShadowDialog.getShownDialogs().count { it is BikeWakeupLockeBeforeRentalDialog })
        press(again.getButton(DialogInterface.BUTTON_POSITIVE))
        press(dialog<PaymentOptionsBottomListDialog>().findViewById(R.id.btnNext)!!)
        fragment.card("LK-3")
    }

    @Test
    fun anAffiliatedRidersRentalStartsWithoutTheCardSheet() {
        PrefsHelper.put("userId", "2") // seed user 2, affiliated with Bay Bikes: its card list answers status "1"
        // User 2 is a seed user shared by all tests and is not in riders, so its rental is ended
        // here in finally.
        try {
            tapMap(loadedHome(), 37.7955, -122.3937)
            press(dialog<BikeWakeupLockeBeforeRentalDialog>().findViewById(R.id.btnNextWakeup)!!)
            press(dialog<AlertDialog>().getButton(DialogInterface.BUTTON_POSITIVE))
            toast("Your rental of Locker 3 has started.")
            // single() also checks that exactly one payment sheet was ever created, and that one
            // must no longer be showing.
            assertFalse(ShadowDialog.getShownDialogs().single { it is PaymentOptionsBottomListDialog }.isShowing)
        } finally {
            Rider.end("2")
        }
    }

    @Test
    fun aBusyAssetAndARefusedCardShowTheirMessages() {
        val rider = rider()
        val fragment = loadedHome()
        // signIn = false leaves userId on the first rider while this second rider's booking makes
        // bike 7 busy.
        val other = rider(signIn = false)
        other.book("7")
        tapMap(fragment, 37.7897, -122.4000)
        pickAsset("BK-7")
        toast("Bike 7 is in use. Please choose another one.")

        tapMap(fragment, 37.7897, -122.4000)
        // BK-8 may sit on the second page of the list; pickAsset presses the arrow when it is not
        // on the first.
        pickAsset("BK-8")
        press(dialog<BikeWakeupLockeBeforeRentalDialog>().findViewById(R.id.btnNextWakeup)!!)
        press(dialog<AlertDialog>().getButton(DialogInterface.BUTTON_POSITIVE))
        val payment = dialog<PaymentOptionsBottomListDialog>()
        // The card is removed on another device while the list is open.
        Rider.call("creditCardDelete", "user_id" to rider.id, "card_token" to rider.token())
        press(payment.findViewById(R.id.btnNext)!!)
        val error = dialog<DialogBookingError>()
        assertEquals("This card does not exist.", error.findViewById<TextView>(R.id.tvErrorMessage)!!.text.toString())
        // Trying again fails the same way and shows a new error dialog, whose cancel button then
        // gives up the rental.
        press(error.findViewById(R.id.tvTryAgain)!!)
        val retried = dialog<DialogBookingError>()
        assertTrue(retried !== error)
        press(retried.findViewById(R.id.tvCancelRental)!!)
        assertFalse(retried.isShowing)
        // The reservation is cancelled: the other rider may take the bike.
        until { Rider.call("object_reserved", "user_id" to other.id, "object_id" to "8")["FLAG"].asBoolean }
    }

    @Test
    fun lockingAndUnlockingChangeTheRentalsStateAndAnAxaLockAsksFirst() {
        val rider = rider()
        // Bike 10 uses the plain lock toggle. Bike 8's card hides that toggle and shows a second
        // lock button that confirms through DialogAxaLockAlert first.
        rider.book("10")
        rider.book("8")
        val fragment = openHome()
        assertEquals(app.getString(R.string.state_lock), fragment.card("BK-10").text(R.id.tvPausePlay))
        press(fragment.card("BK-10").findViewById(R.id.llPausePlayFullView))
        // The label changes only after the backend answers, so it is polled.
        until { fragment.card("BK-10").text(R.id.tvPausePlay) == app.getString(R.string.state_unlock) }
        press(fragment.card("BK-10").findViewById(R.id.llPausePlayFullView))
        until { fragment.card("BK-10").text(R.id.tvPausePlay) == app.getString(R.string.state_lock) }

        val axa = fragment.card("BK-8")
        assertEquals(View.GONE, axa.findViewById<View>(R.id.llPausePlayFullView).visibility)
        press(axa.findViewById(R.id.llPausePlayAxaLock))
        press(dialog<DialogAxaLockAlert>().findViewById(R.id.tvAxaLock)!!)
        until { fragment.card("BK-8").text(R.id.tvPausePlayAXa) == app.getString(R.string.state_unlock) }
    }

    @Test
    fun anotherCardOfTheListPaysTheRunningRental() {
        // Two cards exist, and the rental is booked with the first because book uses token(0).
        val rider = rider(cards = 2)
        rider.book("10")
        val fragment = openHome()
        val card = fragment.card("BK-10")
        assertEquals(rider.lastFour(0), card.text(R.id.tvbookingCardNumber))
        // The card list inside the rental's card fills after a backend reply, hence the wait for
        // two rows.
        press(card.findViewById(R.id.imgShowAllCard))
        val cards = card.findViewById<RecyclerView>(R.id.rcvCreditCardList)
        until { cards.childCount == 2 }
        // Tapping the second row moves the running rental's payment to that card.
        press(cards.getChildAt(1))
        toast("This rental is now paid with the card ending " + rider.lastFour(1) + ".")
        until { fragment.card("BK-10").text(R.id.tvbookingCardNumber) == rider.lastFour(1) }
    }

    @Test
    fun theNearestDropZoneOfTheRentalsPartnerOpens() {
        rider().book("10")
        press(openHome().card("BK-10").findViewById(R.id.tvNearestDropzone))
        val zones = shadowOf(app).nextStartedActivity
        assertEquals(DropzoneActivity::class.java.name, zones.component!!.className)
        // The drop-zone screen gets the rental's partner id, "1" for bike 10.
        assertEquals("1", zones.getStringExtra("partnerID"))
    }

    @Test
    fun aRecycledCardShowsAPayingRidersCardBarAndTakesTapsWithoutAListener() {
        // A bare activity and a null listener: the adapter is bound directly, with no home screen
        // or backend.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Two rides with different userType values. The first bind must hide the card bar and the
        // second must show it, so rebinding the same holder resets the bar.
        val rides = arrayListOf(RentalInfo().apply { userType = "1" }, RentalInfo().apply { userType = "0"; partnerId = "1" })
        val adapter = ActiveRideAdapter(activity, rides, null)
        val holder = adapter.onCreateViewHolder(FrameLayout(activity), 0)
        adapter.onBindViewHolder(holder, 0)
        assertEquals(View.GONE, holder.cardBar.visibility)
        adapter.onBindViewHolder(holder, 1)
        assertEquals(View.VISIBLE, holder.cardBar.visibility)

        // Finish trip with a null listener must not throw; the drop-zone tap still starts its
        // activity on its own.
        holder.finishTrip.performClick()
        holder.nearestDropzone.performClick()
        assertEquals(DropzoneActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun endingTheTripInsideADropZoneShowsTheReceipt() {
        val rider = rider()
        val booking = rider.book("10")
        // The ending is judged from the last known location, set here inside a drop zone.
        AppHelper.lastLatitude = 37.7897
        AppHelper.lastLongitude = -122.4000
        val fragment = openHome()
        press(fragment.card("BK-10").findViewById(R.id.tvFinishTrip))
        val binding = fragment.binding
        // Finishing swaps the rental cards for the bottom bar with the asset's name and the end
        // slider.
        assertEquals(View.VISIBLE, binding.rlBottomBookBar.visibility)
        assertEquals("Bike 10 (BK-10)", binding.tvAssetInfo.text.toString())
        // The lock instructions come from the backend, so they are awaited before sliding.
        until { binding.tvInstructions.text.toString() == "Push the lock bar down until it clicks, then slide to end." }
        slide(binding.slide3)

        // Ending starts HomeActivity again with the result in extras; at_hub "1" here marks an end
        // inside a drop zone.
        val ended = started()
        assertEquals(HomeActivity::class.java.name, ended.component!!.className)
        assertEquals("1", ended.getStringExtra("at_hub"))
        assertEquals(booking, ended.getStringExtra("booking_id"))
        // Opening home with that intent is what shows the receipt.
        openHome(ended)
        val ride = Rider.call("booking_history", "user_id" to rider.id).getAsJsonArray("Details")[0].asJsonObject
        assertEquals("Market Street", ride["dropoff_location_name"].asString)
        // The receipt shows the total that the backend recorded, prefixed with a dollar sign.
        assertEquals("$" + ride["total_amount"].asString, dialog<DialogRideReceipt>().findViewById<TextView>(R.id.tvRideTotalAmount)!!.text.toString())
    }

    @Test
    fun endingOutsideADropZoneCostsThePenaltyAndALockerTakesANewPinFirst() {
        rider().book("3")
        // A location away from every drop zone, so this ending carries the penalty.
        AppHelper.lastLatitude = 37.7000
        AppHelper.lastLongitude = -122.4500
        val fragment = openHome()
        press(fragment.card("LK-3").findViewById(R.id.tvFinishTrip))
        slide(fragment.binding.slide3)
        val pin = dialog<DialogOCSLockPin2>()
        // For a locker, the PIN dialog comes before the ending can go on.
        pin.findViewById<EditText>(R.id.edtOcsPin)!!.setText("4821")
        press(pin.findViewById(R.id.btnSubmit)!!)
        // Only the toast's fixed ending is compared, since its start varies.
        until { ShadowToast.getTextOfLatestToast()?.endsWith("a penalty for ending outside a drop zone included.") == true }
        // The manual-end dialog confirms the ending despite the penalty.
        press(dialog<DialogManuallyEndRental>().findViewById(R.id.tvEndRental)!!)

        val ended = started()
        // at_hub "0" marks an ending outside any drop zone, which makes home show the penalty
        // view.
        assertEquals("0", ended.getStringExtra("at_hub"))
        openHome(ended)
        dialog<DialogRentalEndPenaltyView>()
    }

    @Test
    fun aReloadPushShowsARentalStartedElsewhere() {
        val rider = rider()
        val fragment = loadedHome()
        // The rental is booked after home loaded, so its card can only appear through the reload
        // that the push triggers.
        rider.book("10")
        push("flag" to "7", "msg" to "Your rentals changed.")
        fragment.card("BK-10")
    }

    @Test
    fun anEndRentalPushOpensHomeAskingToEndTheRental() {
        val booking = rider().book("10")
        AppHelper.lastLatitude = 37.7897
        AppHelper.lastLongitude = -122.4000
        push("flag" to "6", "msg" to "Please end your rental.", "id" to booking, "object_id" to "10", "obj_unique_id" to "BK-10",
            "name" to "Bike 10", "partner_id" to "1", "lock_id" to "1", "lock_status" to "0", "user_type" to "0", "popup_msg" to "You are in a drop zone.")
        // The push posts a notification; replaying its content intent opens home with the
        // end-rental alert.
        val notice = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.last()
        openHome(shadowOf(notice.contentIntent).savedIntent)
        val alert = dialog<DialogNotificationEndRentalAlert>()
        assertEquals("You are in a drop zone.", alert.findViewById<TextView>(R.id.tvMessage)!!.text.toString())
        press(alert.findViewById(R.id.tvEndRental)!!)
        // Ending from the alert starts home again with the same booking id as the pushed rental.
        assertEquals(booking, started().getStringExtra("booking_id"))
    }

    @Test
    fun aRiderWithBothContactsVerifiedChoosesThePrimaryLogin() {
        // Preconditions on the backend: a Google account whose rider verified a mobile number too.
        val email = "g2b.contact.${System.nanoTime()}@example.com"
        // The remainder of nanoTime keeps at most seven digits and padStart zero-fills it: 42
        // gives "+12020000042".
        val number = "+1202" + (System.nanoTime() % 10000000).toString().padStart(7, '0')
        val id = Rider.call("social_login", "email_id" to email, "google_id" to "g-$email").getAsJsonArray("users")[0].asJsonObject["id"].asString
        Rider.call("secure_mobile_singup", "send_from_profile" to "1", "user_id" to id, "mobile_number" to number)
        // lastCodeFor reads the code the backend sent to that number, which stands in for the
        // rider typing it.
        Rider.call("mobile_verify_otp", "user_id" to id, "mobile_number" to number, "otp" to BackendServer.lastCodeFor(number))
        PrefsHelper.put("userId", id)

        // On load, home asks a rider with two verified contacts which one to use as the primary
        // login.
        loadedHome()
        val choice = dialog<DialogSelectPrimaryContact>()
        choice.findViewById<CheckBox>(R.id.chkPrimaryMobileNo)!!.isChecked = true
        press(choice.findViewById(R.id.tvDone)!!)
        toast("Your primary login is now your mobile number.")
        assertFalse(choice.isShowing)

        // A second load must not ask again, so the count of such dialogs ever shown stays at one.
        loadedHome()
        assertEquals(1, ShadowDialog.getShownDialogs().count { it is DialogSelectPrimaryContact })
    }

    /**
     * Registers each rider for tearDown; signIn = false leaves userId with whichever rider is
     * already signed in.
     */
    private fun rider(cards: Int = 1, signIn: Boolean = true) = Rider(cards, signIn).also { riders += it }

    /** A push message, as Firebase hands it to the app's messaging service. */
    private fun push(vararg data: Pair<String, String>) {
        // A fresh service is built and created for each push, and the bundle becomes the message's
        // data.
        Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
            .onMessageReceived(RemoteMessage(Bundle().apply { data.forEach { (key, value) -> putString(key, value) } }))
    }

    /** Home, once the home data has come in. */
    private fun loadedHome() = openHome().also { until { it.binding.buttonDialog.text.contains("(") } }

    /** Pages the multi-asset dialog with its arrow to this asset and picks it. */
    private fun pickAsset(uniqueId: String) {
        val assets = dialog<DialogMultiAssetOnSameLocation>()
        val list = assets.findViewById<RecyclerView>(R.id.rcvAssetList)!!
        until { list.childCount > 0 }
        // The arrow is pressed at most once, so an asset beyond the second page makes the
        // following wait fail.
        if (list.children.none { it.text(R.id.tvClusterBikeId) == uniqueId }) press(assets.findViewById(R.id.tvNext)!!)
        until { list.children.any { it.text(R.id.tvClusterBikeId) == uniqueId } }
        press(list.children.first { it.text(R.id.tvClusterBikeId) == uniqueId })
    }

    /**
     * Folds the clock text into seconds: "1:05" gives 1 * 60 + 5 = 65, and "0:01:05" also gives
     * 65.
     */
    private fun seconds(time: String) = time.split(":").fold(0) { total, part -> total * 60 + part.toInt() }

    /** A tap on the map where this place is (the map stand-in hands it to the marker there). */
    private fun tapMap(fragment: HomeMapFragment, latitude: Double, longitude: Double) {
        val mapView = fragment.requireView().findViewById<MapView>(R.id.mapView)
        var map: GoogleMap? = null
        // The tap needs the map at once, so this relies on getMapAsync calling back before the
        // next line reads map.
        mapView.getMapAsync { map = it }
        val at = map!!.projection.toScreenLocation(LatLng(latitude, longitude))
        // Only an ACTION_UP at the point's screen position is sent; the map hands it to the marker
        // there.
        mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, at.x.toFloat(), at.y.toFloat(), 0))
    }

    /** Drags the handle to the end of the slider and lets go. */
    private fun slide(slider: SlideLayout) {
        // The width is 0 until layout, and the drag must reach the far edge.
        until { slider.width > 0 }
        val end = slider.width.toFloat()
        // Down near the start, a move to the far edge, then up, with event times rising 0, 10, 20.
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, end, 1f, 0))
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, end, 1f, 0))
    }

    private fun applyPromo(payment: PaymentOptionsBottomListDialog, code: String) {
        press(payment.findViewById(R.id.llPromoBar)!!)
        val promo = dialog<AlertDialog>()
        // The promo prompt's input is found as the first EditText in its window.
        editText(promo.window!!.decorView)!!.setText(code)
        press(promo.getButton(DialogInterface.BUTTON_POSITIVE))
    }

    /**
     * Depth first: the view itself if it is an EditText, otherwise the first match among its
     * children in order.
     */
    private fun editText(view: View): EditText? =
        view as? EditText ?: (view as? android.view.ViewGroup)?.children?.firstNotNullOfOrNull { editText(it) }

    private fun started(): Intent {
        var intent: Intent? = null
        // Each nextStartedActivity call consumes one intent, so started activities without
        // booking_finished are dropped while waiting.
        until { shadowOf(app).nextStartedActivity?.takeIf { it.hasExtra("booking_finished") }.also { intent = it } != null }
        return intent!!
    }
}
