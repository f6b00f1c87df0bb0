package com.priratix.service

import android.Manifest
import android.content.Intent
import android.location.Location
import android.location.LocationManager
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
import java.util.Locale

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

    /** A rider with a running rental signs in (the sign-in stores its booking and asset), at this position; returns its payment id. */
    private fun trackedRider(latitude: Double, longitude: Double): String {
        val email = "tracked${System.nanoTime()}@example.com"
        val paymentId = rentAndEnd(newUser(email), 1, end = false).single()
        newUser(email)
        assertEquals(paymentId, PrefsHelper.getString("booking_ids", ""))
        AppHelper.pendingBookings.clear()
        AppHelper.lastLatitude = latitude
        AppHelper.lastLongitude = longitude
        return paymentId
    }

    private fun startService() =
        Robolectric.buildService(TrackLocatonForegroundService::class.java, Intent().putExtra("service", true)).create().startCommand(0, 1)

    @Test
    fun aMovedPositionIsUploadedAnUnmovedOneSkippedAndAnEndedRentalStopsTheService() {
        val paymentId = trackedRider(37.7897, -122.4000)
        val controller = startService()
        val service = shadowOf(controller.get())
        idleUntil { distance() == "0.00" }
        assertEquals(paymentId, AppHelper.pendingBookings.single()["booking_id"])
        // The ongoing notification now shows the rental's figures: its first started minute.
        val figures = service.lastForegroundNotification.contentView.apply(app, null)
        assertEquals("0 hr. 01 min.", figures.findViewById<TextView>(R.id.tvNotificationTime).text.toString())

        // 150 m north of the first fix (the last upload) is too little to upload; 400 m east of it is enough.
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

    @Test
    fun shortStepsAddUpTo200mAndAreSentInACommaLocale() {
        val paymentId = trackedRider(37.7897, -122.4000)
        val locale = Locale.getDefault()
        Locale.setDefault(Locale.GERMANY)
        try {
            startService()
            idleUntil { distance() == "0.00" }
            // Cycling 150 m north each cycle: the second step is 300 m on from the last upload.
            nextCycleAt(37.79105, -122.4000)
            nextCycleAt(37.7924, -122.4000)
            idleUntil { distance() != "0.00" }
            assertEquals("0.19", distance())
        } finally {
            Locale.setDefault(locale)
            backend("finish_booking", "payment_id" to paymentId) // the asset is free for the others
        }
    }

    @Test
    fun withoutASharedPositionTheServicesOwnGpsFixIsSentOnceAllowedAndItsListenersEndWithIt() {
        val paymentId = trackedRider(0.0, 0.0)
        val locations = shadowOf(app.getSystemService(LocationManager::class.java))
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val fix = { lat: Double -> locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply { latitude = lat; longitude = -122.4 }) }
        fix(37.7897)
        // Location is not allowed yet: no provider is asked (a device refuses it), nothing is sent.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val service = shadowOf(startService().get())
        assertTrue(locations.getLocationUpdateListeners().isEmpty())

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        nextCycleAt(0.0, 0.0)
        idleUntil { distance() == "0.00" }
        assertEquals(1, locations.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size)

        backend("finish_booking", "payment_id" to paymentId)
        fix(37.7933) // 400 m on: sent, and the ended rental stops the service
        nextCycleAt(0.0, 0.0)
        idleUntil { service.isStoppedBySelf }
        assertTrue(locations.getLocationUpdateListeners().isEmpty())
    }
}
