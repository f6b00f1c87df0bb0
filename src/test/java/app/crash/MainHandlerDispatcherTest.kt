/*
 * Checks that MainHandlerDispatcher runs coroutines on the main looper. A plain dispatch only
 * posts the block and waits for the looper to be idled. The immediate dispatcher runs the block at
 * once when already on the main thread. A delay resumes only after the looper's clock has passed
 * its full time. The name given to the constructor is what toString returns.
 */
package app.crash

import android.os.Looper
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainHandlerDispatcherTest {

    private val mainLooper = Looper.getMainLooper()

    @Test
    fun runsABlockOnTheMainLooper() {
        // The shared mainHandler is expected to be a MainHandlerDispatcher; the cast fails if it
        // is not.
        val dispatcher = MainThreadHandler.mainHandler as MainHandlerDispatcher
        var ranOn: Looper? = null

        CoroutineScope(dispatcher).launch { ranOn = Looper.myLooper() }
        // Still null because launch only posted the block; it runs when the looper is idled on the
        // next line.
        assertNull(ranOn)
        shadowOf(mainLooper).idle()

        assertSame(mainLooper, ranOn)
    }

    @Test
    fun theImmediateDispatcherRunsInPlaceOnTheMainThread() {
        val dispatcher = MainHandlerDispatcher(MainThreadHandler.createMainHandler(mainLooper, true))
        var ran = false

        CoroutineScope(dispatcher.immediate).launch { ran = true }

        // True without any idling, so the block ran inside launch.
        assertTrue(ran)
        // Asking the immediate dispatcher for its own immediate gives back the same object.
        assertSame(dispatcher.immediate, dispatcher.immediate.immediate)
    }

    @Test
    fun aDelayResumesAfterItsTimeOnTheMainLooper() {
        val dispatcher = MainHandlerDispatcher(MainThreadHandler.createMainHandler(mainLooper, true), "main")
        var done = false

        CoroutineScope(dispatcher).launch {
            delay(1000)
            done = true
        }
        // Idling runs the coroutine up to delay(1000) but does not move the clock, so done stays
        // false.
        shadowOf(mainLooper).idle()
        assertFalse(done)
        shadowOf(mainLooper).idleFor(Duration.ofMillis(999))
        assertFalse(done)
        // 999 ms plus 1 ms reaches exactly the 1000 ms of the delay, and only this last step lets
        // the coroutine finish.
        shadowOf(mainLooper).idleFor(Duration.ofMillis(1))

        assertTrue(done)
        assertEquals("main", dispatcher.toString())
    }
}
