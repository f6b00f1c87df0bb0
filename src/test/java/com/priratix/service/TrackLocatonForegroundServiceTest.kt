package com.priratix.service

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import app.lock.AppHelper
import backend.BackendServer
import com.priratix.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import prefs.PrefsHelper
import testutil.backend
import testutil.idleUntil
import testutil.rentAndEnd
import testutil.newUser
import testutil.startHost
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TrackLocatonForegroundServiceTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        BackendServer.startShared()
        startHost()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    /** The rider is at this position when the next cycle runs, 15 s on. */
    private fun nextCycleAt(latitude: Double, longitude: Double) {
        AppHelper.lastLatitude = latitude
        AppHelper.lastLongitude = longitude
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15))
    }

    private fun distance() = AppHelper.pendingBookings.firstOrNull()?.get("total_distance")

    @Test
    fun aMovedPositionIsUploadedAnUnmovedOneSkippedAndAnEndedRentalStopsTheService() {
        // A rider with a running rental signs in: the sign-in stores its booking and asset.
        val email = "tracked${System.nanoTime()}@example.com"
        val paymentId = rentAndEnd(newUser(email), 1, end = false).single()
        newUser(email)
        assertEquals(paymentId, PrefsHelper.getString("booking_ids", ""))
        AppHelper.pendingBookings.clear()
        AppHelper.lastLatitude = 37.7897
        AppHelper.lastLongitude = -122.4000

        val controller = Robolectric.buildService(TrackLocatonForegroundService::class.java, Intent().putExtra("service", true)).create().startCommand(0, 1)
        val service = shadowOf(controller.get())
        idleUntil { distance() == "0.00" }
        assertEquals(paymentId, AppHelper.pendingBookings.single()["booking_id"])
        // The ongoing notification now shows the rental's figures: its first started minute.
        val figures = service.lastForegroundNotification.contentView.apply(app, null)
        assertEquals("0 hr. 01 min.", figures.findViewById<TextView>(R.id.tvNotificationTime).text.toString())

        // 150 m north is too little to upload; 427 m on from there, 400 m east of the first fix, is enough.
        nextCycleAt(37.79105, -122.4000)
        nextCycleAt(37.7897, -122.39545)
        idleUntil { distance() != "0.00" }
        // The backend measured the ride from the first fix straight to the last (0.25 mi), not by
        // way of the skipped one (0.36 mi).
        assertEquals("0.25", distance())

        backend("finish_booking", "payment_id" to paymentId)
        nextCycleAt(37.7897, -122.4000)
        idleUntil { service.isStoppedBySelf }
        assertEquals("", PrefsHelper.getString("booking_ids", ""))
        assertTrue(AppHelper.pendingBookings.isEmpty())
    }
}
