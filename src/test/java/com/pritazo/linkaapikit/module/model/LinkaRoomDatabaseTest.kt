/*
 * Stores one Linka through the Room DAO of LinkaRoomDatabase and reads it back by MAC address. It
 * checks that each field set survives and that an unknown address gives null. The DAO calls run on
 * a separate thread that is joined before the asserts.
 */
package com.pritazo.linkaapikit.module.model

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class LinkaRoomDatabaseTest {

    @Test
    fun aLockIsStoredAndReadBackByItsMacAddress() {
        val dao = LinkaRoomDatabase.getInstance(RuntimeEnvironment.getApplication()).dao()
        val lock = Linka.makeLinka("02:4C:4B:00:20:00", "02:4C:4B:00:20:00", "LINKA 1").apply {
            batteryPercent = 80
            temperature = 19.5
            isLocked = true
            access_key_admin_2 = "00ff"
        }
        var read: Linka? = null
        // Starts as the lock itself, so assertNull passes only if the lookup really returned null.
        var other: Linka? = lock
        // Room keeps queries off the main thread.
        thread {
            dao.insertLinka(lock)
            read = dao.getLinkaByAddress(lock.lock_mac_address)
            other = dao.getLinkaByAddress("02:4C:4B:00:20:01")
        }.join()
        assertEquals("LINKA 1", read!!.lock_name)
        assertEquals(80, read!!.batteryPercent)
        assertEquals(19.5, read!!.temperature, 0.0)
        assertTrue(read!!.isLocked)
        assertEquals("00ff", read!!.access_key_admin_2)
        assertNull(other)
    }
}
