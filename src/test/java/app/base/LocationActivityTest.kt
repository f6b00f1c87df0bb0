/*
 * Drives LocationActivity through Robolectric's shadow LocationManager. Fine-location permission
 * is granted and the GPS provider turned on before the activity is built and set up. The fix
 * lambda then posts simulated locations. Each accepted fix ends up in AppHelper.lastLatitude, and
 * the longitude is also stored as a string under AppHelper.LAST_LONG_KEY. A fix sent while the
 * screen is paused changes nothing, and fixes count again after resume.
 */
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
    fun eachFixIsKeptForTheRequestsAndStoredButNoneWhilePaused() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val manager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val screen = Robolectric.buildActivity(LocationActivity::class.java).setup()
        // A shared clock in milliseconds; each fix moves it on by 3000 ms, so every location is
        // newer than the one before.
        var clock = System.currentTimeMillis()
        // The main looper is idled before and after each fix, so that pending work runs before the
        // location is sent and the listener's callbacks run before the asserts.
        val fix = { latitude: Double ->
            shadowOf(Looper.getMainLooper()).idle()
            // Each fix comes past the request's interval, so that a listener takes it.
            clock += 3000
            shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
                this.latitude = latitude
                longitude = -122.4
                time = clock
                // Derived from the same clock: 3000 ms later gives 3_000_000_000 ns more, which
                // keeps both timestamps consistent.
                elapsedRealtimeNanos = clock * 1_000_000
            })
            shadowOf(Looper.getMainLooper()).idle()
        }

        fix(37.7897)
        assertEquals(37.7897, AppHelper.lastLatitude, 0.0)
        // The longitude -122.4 is read back from preferences as the string "-122.4".
        assertEquals("-122.4", PrefsHelper.getString(AppHelper.LAST_LONG_KEY, ""))

        // Updates stop while the screen is paused and start again when it resumes.
        screen.pause()
        fix(10.0)
        // The paused fix of 10.0 is ignored, so the first fix's latitude is still there.
        assertEquals(37.7897, AppHelper.lastLatitude, 0.0)
        screen.resume()
        fix(20.0)
        assertEquals(20.0, AppHelper.lastLatitude, 0.0)
    }
}
