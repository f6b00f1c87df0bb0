/*
 * Exercises LinkaMerchantlock's key creation and its lookup of locks by number against LinkaCloud.
 * LockPairingController records the keys written and returns the write result set through
 * setWriteResult. Callbacks are collected into lists of Result, so a test can wait for an entry
 * and then check that exactly one arrived. setUp resets the write result to (0, 0) before each
 * test, and timeouts are reached by moving the main looper a fixed number of seconds.
 */
package com.pritazo.linkaapikit.module.model

import android.os.Looper
import backend.BackendServer
import backend.LinkaCloud
import com.google.gson.JsonObject
import com.pritazo.linkaapikit.module.Lock.FirmwareAPI.Comms.EncryptionKeyConverter
import com.pritazo.linkaapikit.module.widget.LockPairingController
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testutil.answering
import testutil.idleUntil
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LinkaMerchantlockTest {

    /**
     * The outcome of one callback: the lock and key when they are given, the success flag and the
     * error code.
     */
    private class Result(val linka: Linka?, val key: LinkaMerchantlock.LinkaMerchantlockAccessKey?, val success: Boolean, val error: Int)

    @Before
    fun setUp() {
        BackendServer.startShared()
        /**
         * In the cases below, the first value is the error handed back and the second a delay in
         * milliseconds; (0, 0) answers at once with no error.
         */
        LockPairingController.setWriteResult(0, 0)
    }

    /**
     * The callback's third value is ignored. The list fills only when a result arrives, so callers
     * wait on it.
     */
    private fun createAccessKey(serial: String) = mutableListOf<Result>().also { results ->
        LinkaMerchantlock.createAccessKey(Linka.makeLinka(serial, serial, "LINKA 1"), false) { key, success, _, error ->
            results.add(Result(null, key, success, error))
        }
    }

    private fun fetchByNumber(number: Int) = mutableListOf<Result>().also { results ->
        LinkaMerchantlock.fetch_lock_by_number(number) { linka, key, success, _, error -> results.add(Result(linka, key, success, error)) }
    }

    private fun idleFor(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun anUnknownLockGetsNewMasterKeysWrittenAndRegisteredAndASecondFetchGetsTheKeysKept() {
        val serial = "02:4C:4B:00:10:01"
        val first = createAccessKey(serial)
        idleUntil { first.isNotEmpty() }
        assertTrue(first.single().success)
        val cloud = LinkaCloud.lock(serial)!!
        assertTrue(cloud["is_key_registered"].asBoolean)
        // The stand-in lock's key index is 0, so the first master key is written first.
        val written = LockPairingController.keysOf(serial)
        // Two keys are written in order, access_key_master and then access_key_master_2, each
        // turned into bytes by EncryptionKeyConverter.
        assertEquals(2, written.size)
        assertArrayEquals(EncryptionKeyConverter.toKeyBytes(cloud["access_key_master"].asString), written[0])
        assertArrayEquals(EncryptionKeyConverter.toKeyBytes(cloud["access_key_master_2"].asString), written[1])
        assertEquals(cloud["access_key_admin_2"].asString, first.single().key!!.adminKey2)

        // A second call for the same serial returns the admin key already registered and writes
        // nothing more, so the count stays at 2.
        val second = createAccessKey(serial)
        idleUntil { second.isNotEmpty() }
        assertEquals(cloud["access_key_admin_2"].asString, second.single().key!!.adminKey2)
        assertEquals(2, LockPairingController.keysOf(serial).size)
    }

    @Test
    fun aLockThatDoesNotAnswerTimesOutWith601AndAWriteErrorIsPassedOn() {
        val serial = "02:4C:4B:00:10:02"
        // A 30 s delay outlasts the timeout. After 24 s the callback has reported 601, and after
        // 10 more seconds no late second callback has come and no key was written.
        LockPairingController.setWriteResult(0, 30_000)
        val late = createAccessKey(serial)
        // The looper is moved on only once the request is under way, as shown by pending.
        idleUntil { LinkaMerchantlock.pending }
        idleFor(24)
        assertEquals(listOf(601), late.map { it.error })
        idleFor(10)
        assertEquals(1, late.size)
        assertTrue(LockPairingController.keysOf(serial).isEmpty())

        // Error 133 with no delay is passed on: success is false, and the cloud lock gets no
        // is_key_registered field.
        LockPairingController.setWriteResult(133, 0)
        val failed = createAccessKey(serial)
        idleUntil { failed.isNotEmpty() }
        idleFor(24)
        assertEquals(listOf(133), failed.map { it.error })
        assertFalse(failed.single().success)
        assertFalse(LinkaCloud.lock(serial)!!.has("is_key_registered"))
    }

    @Test
    fun aLockIsFoundByItsNumberOnlyWithRegisteredKeys() {
        // Number 1000 maps to a lock with registered keys and returns it with error 0. Number 1003
        // yields no lock and error -1.
        val found = fetchByNumber(1000)
        val unregistered = fetchByNumber(1003)
        idleUntil { found.isNotEmpty() && unregistered.isNotEmpty() }
        val serial = "02:4C:4B:00:10:00"
        assertEquals(serial, found.single().linka!!.lock_mac_address)
        assertEquals(LinkaCloud.lock(serial)!!["access_key_admin_2"].asString, found.single().key!!.adminKey2)
        assertEquals(0, found.single().error)
        assertNull(unregistered.single().linka)
        assertEquals(-1, unregistered.single().error)
    }

    @Test
    fun aReplyWithoutItsDataOrSettingConfigurationIsStillAnswered() {
        // The fetch_lock_by_number reply is replaced with an empty object, and the callback still
        // comes, with error -1.
        answering("fetch_lock_by_number", { JsonObject() }) {
            val byNumber = fetchByNumber(1000)
            idleUntil { byNumber.isNotEmpty() }
            assertEquals(-1, byNumber.single().error)
        }

        // The normal route is kept so the override can call it and strip only
        // data.setting_configuration from its reply.
        val usual = BackendServer.route("fetch_lock")
        answering("fetch_lock", { r -> usual.handle(r).apply { getAsJsonObject("data").remove("setting_configuration") } }) {
            val keys = createAccessKey("02:4C:4B:00:10:00")
            idleUntil { keys.isNotEmpty() }
            assertTrue(keys.single().success)
        }
    }
}
