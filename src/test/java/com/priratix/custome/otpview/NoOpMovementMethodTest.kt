/*
 * Checks that the OTP view's movement method is one shared instance. Setting it up moves the
 * cursor to the start of the text, and afterwards it takes neither key nor touch events, so the
 * caret cannot leave position 0.
 */
package com.priratix.custome.otpview

import android.os.SystemClock
import android.text.Selection
import android.text.SpannableString
import android.view.KeyEvent
import android.view.MotionEvent
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NoOpMovementMethodTest {

    @Test
    fun pinsTheCursorAtTheStartAndTakesNoEvent() {
        val method = NoOpMovementMethod.getMovementMethod()
        val view = TextView(RuntimeEnvironment.getApplication())
        val text = SpannableString("1234")
        // The caret starts at 3 so that the jump to 0 in initialize can be seen. It must still be
        // 0 after the ignored DPAD-right key and the touch.
        Selection.setSelection(text, 3)
        val now = SystemClock.uptimeMillis()
        val touch = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0)

        method.initialize(view, text)

        assertSame(method, NoOpMovementMethod.getMovementMethod())
        assertEquals(0, Selection.getSelectionStart(text))
        assertFalse(method.canSelectArbitrarily())
        assertFalse(method.onKeyDown(view, text, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT)))
        assertFalse(method.onTouchEvent(view, text, touch))
        assertEquals(0, Selection.getSelectionStart(text))
    }
}
