package app.base

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import app.lock.AppHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import prefs.PrefsHelper

@RunWith(RobolectricTestRunner::class)
class LocationActivityTest {

    @Test
    fun eachFixIsKeptForTheRequestsAndStored() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val manager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        Robolectric.buildActivity(LocationActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()

        shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 37.7897
            longitude = -122.4
            time = System.currentTimeMillis()
        })
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(37.7897, AppHelper.lastLatitude, 0.0)
        assertEquals("-122.4", PrefsHelper.getString(AppHelper.LAST_LONG_KEY, ""))
    }

    @Test
    fun updatesStopWhilePausedAndStartAgainOnResume() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val manager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val screen = Robolectric.buildActivity(LocationActivity::class.java).setup()
        val fix = { latitude: Double ->
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
                this.latitude = latitude
                time = System.currentTimeMillis()
            })
            shadowOf(Looper.getMainLooper()).idle()
        }

        AppHelper.lastLatitude = 0.0
        screen.pause()
        fix(10.0)
        assertEquals(0.0, AppHelper.lastLatitude, 0.0)
        screen.resume()
        fix(20.0)
        assertEquals(20.0, AppHelper.lastLatitude, 0.0)
    }
}
