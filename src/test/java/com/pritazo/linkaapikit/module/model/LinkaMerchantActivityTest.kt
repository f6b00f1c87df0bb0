/*
 * Checks that LinkaMerchantActivity reports lock events and errors to LinkaCloud, carrying the
 * readings set in lock() and the position set in AppHelper. nextReport counts what one endpoint
 * has received, runs the send, waits for a new entry, and returns the last one as string pairs.
 * The battery-low test also subscribes to the EventBus for the String notice sent on a change.
 */
package com.pritazo.linkaapikit.module.model

import app.lock.AppHelper
import backend.BackendServer
import backend.LinkaCloud
import com.priratix.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testutil.idleUntil

@RunWith(RobolectricTestRunner::class)
class LinkaMerchantActivityTest {

    /**
     * Used as both MAC address and serial when the lock is made, and checked back as
     * lock_serial_no.
     */
    private val serial = "02:4C:4B:00:10:00"

    @Before
    fun setUp() {
        BackendServer.startShared()
        // Reports take their latitude and longitude from here, so they are expected as "37.79" and
        // "-122.4".
        AppHelper.lastLatitude = 37.79
        AppHelper.lastLongitude = -122.4
    }

    private fun lock() = Linka.makeLinka(serial, serial, "LINKA 1").apply {
        batteryPercent = 15
        temperature = 21.5
        fw_version = "2.4"
    }

    private fun nextReport(endpoint: String, send: () -> Unit): Map<String, String> {
        val before = LinkaCloud.received(endpoint).size
        send()
        idleUntil { LinkaCloud.received(endpoint).size > before }
        // Every JSON value is read as a string, so numbers and booleans compare as text: 21.5 as
        // "21.5", and the alarm as "true".
        return LinkaCloud.received(endpoint).last().entrySet().associate { it.key to it.value.asString }
    }

    @Test
    fun aBatteryLowEventIsNoticedOnTheBusAndPostedWithTheLocksReadings() {
        val notices = mutableListOf<String>()
        // An anonymous object whose @Subscribe method takes a String receives every String event
        // posted on the default bus while it is registered.
        val listener = object {
            @Subscribe
            fun on(notice: String) {
                notices.add(notice)
            }
        }
        EventBus.getDefault().register(listener)
        val event = nextReport("merchant_activities") {
            assertTrue(LinkaMerchantActivity.saveLinkaMerchantActivity(lock(), LinkaMerchantActivity.ActivityStatus.isBatteryLow))
        }
        // Unregistered before the asserts, so a failing assert cannot leave the listener on the
        // default bus.
        EventBus.getDefault().unregister(listener)
        assertEquals(listOf(LinkaMerchantActivity.LINKA_ACTIVITY_ON_CHANGE), notices)
        assertEquals("Battery low at 15%", event["msg_desc"])
        assertEquals("true", event["alarm"])
        // isBatteryLow is sent as status "6", and the message quotes the batteryPercent of 15.
        assertEquals("6", event["linka_activity_status"])
        assertEquals(serial, event["lock_serial_no"])
        assertEquals("21.5", event["temperature"])
        assertEquals("37.79", event["latitude"])
        assertEquals("-122.4", event["longitude"])
    }

    @Test
    fun anErrorIsReportedWithTheLocksReadingsAndTheApp() {
        val report = nextReport("merchant_errors") { LinkaMerchantActivity.saveLinkaMerchantError(lock(), 42) }
        assertEquals("42", report["code"])
        assertEquals("15", report["battery_percent"])
        assertEquals("2.4", report["fw_version"])
        assertEquals(serial, report["lock_serial_no"])
        assertEquals("37.79", report["latitude"])
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_name), report["app_name"])
    }
}
