package testutil

import android.os.Looper
import android.view.View
import org.robolectric.Shadows.shadowOf

/**
 * Runs the main looper until the condition holds: replies reach the app on the main thread.
 */
fun idleUntil(timeoutMillis: Long = 10000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMillis
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out waiting on the main looper" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}

/** A click, then the main looper runs (the debounced buttons take clicks again). */
fun press(view: View) {
    view.performClick()
    shadowOf(Looper.getMainLooper()).idle()
}
