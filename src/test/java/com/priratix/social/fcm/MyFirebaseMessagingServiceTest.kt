/*
 * Feeds data pushes straight into MyFirebaseMessagingService.onMessageReceived and checks, for
 * each flag, what is stored, what is broadcast and what notification is posted. It then follows
 * those notifications' content intents into HomeActivity. push() builds a message from key-value
 * pairs and returns only the notification that this push added, found by comparing the
 * notification sets before and after. A test signs in by writing userId or by calling newUser.
 * After PrefsHelper.clear() a push posts nothing, and a notification opened while signed out leads
 * to SignInActivity.
 */
package com.priratix.social.fcm

import android.app.Notification
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.rental.ui.HomeMapFragment
import backend.BackendServer
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonParser
import com.priratix.R
import com.priratix.authentication.home.view.HomeActivity
import com.priratix.authentication.login.view.activity.SignInActivity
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
import prefs.PrefsHelper
import testutil.idleUntil
import testutil.openHome
import testutil.newUser
import testutil.startHost

@RunWith(RobolectricTestRunner::class)
class MyFirebaseMessagingServiceTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Shadow of the notification manager, read to see which notifications a push adds.
     */
    private val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
    /**
     * JUnit builds a new test instance for each test, so each test gets its own created service,
     * and that service handles all of the test's pushes.
     */
    private val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()

    @Before
    fun setUp() {
        BackendServer.startShared()
        startHost()
    }

    /**
     * Wall-clock time of the previous push, in milliseconds.
     */
    private var lastPush = 0L

    /** A data message as Firebase hands it over, a moment after the last one; returns the notification it posted, if any. */
    private fun push(vararg data: Pair<String, String>): Notification? {
        // Waits until the clock has moved past the previous push, so two pushes never share a
        // millisecond.
        idleUntil { System.currentTimeMillis() > lastPush }
        lastPush = System.currentTimeMillis()
        val before = notifications.allNotifications.toSet()
        service.onMessageReceived(RemoteMessage(Bundle().apply { data.forEach { putString(it.first, it.second) } }))
        // singleOrNull returns null both when no notification was added and when more than one
        // was.
        return (notifications.allNotifications - before).singleOrNull()
    }

    private fun Notification.opens(): Intent = shadowOf(contentIntent).savedIntent

    @Test
    fun eachFlagStoresWhatItCarriesAndPostsANotificationThatOpensHome() {
        // Pushes reach a signed-in rider.
        PrefsHelper.putString("userId", "1")
        val broadcasts = ArrayList<Intent>()
        // Collects every local broadcast sent with the action "com.priratix".
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { broadcasts += intent }
        }, IntentFilter("com.priratix"))

        val ended = push("flag" to "2", "booking_id" to "501", "object_id" to "7", "msg" to "Your rental has ended.")!!
        assertEquals("Your rental has ended.", ended.extras.getString(Notification.EXTRA_TEXT))
        assertEquals(app.getString(R.string.app_name), ended.extras.getString(Notification.EXTRA_TITLE))
        val paused = push("flag" to "6", "id" to "601", "object_id" to "8", "lock_status" to "0", "name" to "Bike 8", "msg" to "Your rental is paused.")!!
        val zone = push("flag" to "4", "location_id" to "3", "msg" to "You left the drop zone.")!!
        // Flags 2, 6 and 4 send no broadcast and flag 7 sends one. That one is counted only after
        // the main looper is idled, since LocalBroadcastManager delivers on it.
        assertTrue(broadcasts.isEmpty())
        push("flag" to "7", "msg" to "Your membership changed.")!!
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, broadcasts.size)

        // All three notifications open HomeActivity; only their extras differ.
        for (n in listOf(ended, paused, zone)) assertEquals(HomeActivity::class.java.name, n.opens().component!!.className)
        // Flag 2 carries the push's booking_id into this extra.
        assertEquals("501", ended.opens().getStringExtra("notificaiton_booking_id"))
        // Flag 6 stores the rental as a JSON string under NOTIFICATION_RENTAL_PAUSE, taking its id
        // from the push's "id" and its name from "name".
        val rental = JsonParser.parseString(paused.opens().getStringExtra("NOTIFICATION_RENTAL_PAUSE")).asJsonObject
        assertEquals("601", rental.get("id").asString)
        assertEquals("Bike 8", rental.get("name").asString)
        // The zone push (flag 4) carries neither rental extra.
        assertFalse(zone.opens().hasExtra("NOTIFICATION_RENTAL_PAUSE") || zone.opens().hasExtra("notificaiton_booking_id"))
    }

    @Test
    fun theNotificationsRentalReachesTheMapAndABookingPushAfterSignOutLeadsToSignIn() {
        newUser()
        val paused = push("flag" to "6", "id" to "602", "name" to "Bike 7", "msg" to "Your rental is paused.")!!
        val home = openHome(paused.opens())
        val map = home.supportFragmentManager.findFragmentById(R.id.fragment_container) as HomeMapFragment
        // HomeActivity hands the JSON rental string unchanged to the map fragment as its
        // "isNotification" argument.
        assertEquals(paused.opens().getStringExtra("NOTIFICATION_RENTAL_PAUSE"), map.arguments!!.getString("isNotification"))

        // A flag 1 notification posted while signed in, to be opened after sign-out below.
        val ended = push("flag" to "1", "booking_id" to "502", "msg" to "Your rental has started.")!!
        PrefsHelper.clear()
        // With prefs cleared nobody is signed in, so this push posts no notification.
        assertTrue(push("flag" to "1", "booking_id" to "503", "msg" to "No one is signed in.") == null)
        val signedOut = Robolectric.buildActivity(HomeActivity::class.java, ended.opens()).setup().get()
        idleUntil { signedOut.isFinishing }
        // Each read of nextStartedActivity takes the next started intent, and generateSequence
        // stops at the first null. So any SignInActivity started during this test is found.
        assertTrue(generateSequence { shadowOf(app).nextStartedActivity }.any { it.component?.className == SignInActivity::class.java.name })
    }
}
