/*
 * Checks that Robolectric creates the app's own application class, and that its onCreate set up
 * analytics, preferences and the lock library's config. The config reports the application as its
 * context and builds its last known location from AppHelper. Latitude and longitude of 0.0 and 0.0
 * yield null, while 52.5 and 13.4 come back as a location with exactly those coordinates.
 */
package com.priratix.authentication.application

import app.lock.AppHelper
import com.pritazo.linkaapikit.module.api.LinkaAPIServiceConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import prefs.PrefsHelper

@RunWith(RobolectricTestRunner::class)
class KoloniApplicationTest {

    @Test
    fun onCreateRunsThroughToPreferencesAndTheLockConfig() {
        val app = RuntimeEnvironment.getApplication()
        assertEquals(KoloniApplication::class.java, app.javaClass)
        assertNotNull(KoloniApplication.analytics)

        PrefsHelper.putString("userId", "42")
        assertEquals("42", PrefsHelper.getString("userId", ""))
        assertEquals(app, LinkaAPIServiceConfig.getApplicationContext())

        AppHelper.lastLatitude = 0.0
        AppHelper.lastLongitude = 0.0
        assertNull(LinkaAPIServiceConfig.getLastKnownLocation())
        AppHelper.lastLatitude = 52.5
        AppHelper.lastLongitude = 13.4
        val location = LinkaAPIServiceConfig.getLastKnownLocation()!!
        assertEquals(52.5, location.latitude, 0.0)
        assertEquals(13.4, location.longitude, 0.0)
    }
}
