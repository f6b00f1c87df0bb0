/*
 * Checks the drop-zone map screen for one partner. It must draw each zone's outline with the
 * nearest zone first, show the nearest zone in its header, and switch the header to a zone whose
 * marker is tapped. The rider's position is set through AppHelper before the screen starts. The
 * map's polygons are read back by reflection from the map object the screen drew on. Taps reach
 * the MapView as touch events, so the screen's own marker handling decides the outcome.
 */
package com.priratix.booking.activity

import android.content.Intent
import android.content.pm.PackageManager
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import app.lock.AppHelper
import backend.BackendServer
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.PolygonOptions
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
import testutil.idleUntil
import testutil.newUser
import testutil.startHost

@RunWith(RobolectricTestRunner::class)
class DropzoneActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        BackendServer.startShared()
        startHost()
        // Grants every permission the manifest requests, so the screen finds location allowed and
        // never stops to ask.
        shadowOf(app).grantPermissions(*app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!)
    }

    /** The rider taps the map just above a position, where a marker's pin stands. */
    private fun MapView.tap(map: GoogleMap, position: LatLng) {
        // The projection turns the position into a pixel on the view. Both events use this point
        // moved 10 pixels up, onto the pin that stands above the position.
        val point = map.projection.toScreenLocation(position)
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            // Down and up at the same time and place make a plain tap, not a drag.
            dispatchTouchEvent(MotionEvent.obtain(time, time, action, point.x.toFloat(), point.y - 10f, 0))
    }

    @Test
    fun thePartnersZonesAreDrawnNearestFirstAndTheHeaderFollowsTheTappedMarker() {
        newUser()
        // The rider stands at Market Street; partner 1 holds Market Street and Mission Park.
        AppHelper.lastLatitude = 37.7897
        AppHelper.lastLongitude = -122.4000
        val zones = Robolectric.buildActivity(DropzoneActivity::class.java,
            Intent(app, DropzoneActivity::class.java).putExtra("partnerID", "1")).setup().get()
        val place = zones.findViewById<TextView>(R.id.tvPlaceName)
        val distance = zones.findViewById<TextView>(R.id.tvDisance)

        // The header fills in only after the zones load, so the test waits for it.
        idleUntil { place.text.isNotEmpty() }
        assertEquals("Market Street 1 Market St", place.text.toString())
        // The rider stands at the nearest zone's point, so the distance rounds to 0.00 miles.
        assertEquals("0.00 mi Away!", distance.text.toString())
        val mapView = zones.findViewById<MapView>(R.id.mapView)
        lateinit var map: GoogleMap
        // map is read on the next lines, so this relies on the callback having already run;
        // otherwise reading the lateinit map throws.
        mapView.getMapAsync { map = it }
        // Each zone's outline, as the map keeps it: the four corners of its geofence.
        val polygons = GoogleMap::class.java.getDeclaredField("polygons").apply { isAccessible = true }.get(map) as List<*>
        val corners = PolygonOptions::class.java.getDeclaredField("points").apply { isAccessible = true }
        // The first corner of each polygon, in drawing order: Market Street's zone comes before
        // Mission Park's, which is farther from the rider.
        assertEquals(listOf(37.7907 to -122.4012, 37.7609 to -122.4160),
            polygons.map { ((corners.get(it) as List<*>)[0] as LatLng).let { c -> c.latitude to c.longitude } })
        assertEquals(listOf(4, 4), polygons.map { (corners.get(it) as List<*>).size })

        mapView.tap(map, LatLng(37.7599, -122.4148))
        assertEquals("Mission Park 3700 20th St", place.text.toString())
        assertTrue(distance.text.toString().endsWith(" mi Away!"))
        distance.performClick()
        // Tapping the distance opens a maps link whose query is the tapped zone's coordinates.
        assertEquals("https://maps.example/?q=37.7599,-122.4148", shadowOf(app).nextStartedActivity.dataString)

        zones.findViewById<View>(R.id.llBack).performClick()
        // Back finishes the screen rather than starting another one.
        assertTrue(zones.isFinishing)
    }
}
