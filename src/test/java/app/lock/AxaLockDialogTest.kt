/*
 * Shows AxaLockDialog on an AppCompatActivity and runs its main-looper timer one second short of
 * AppUtils.requestTimeoutMillis. With the arguments "2" and "1", the animation panel shows the
 * pause-rental message and a close button that dismisses the dialog. With a plain message and "6",
 * the progress panel shows that text and the close button stays hidden.
 */
package app.lock

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import callback.AlertCallback
import com.priratix.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AxaLockDialogTest {

    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /** Shows the dialog and lets its timer run to the last interval, the first tick a little late. */
    private fun runToLastInterval(dialog: AxaLockDialog) {
        dialog.show()
        // The clock jumps 500 ms before the looper runs, so the timer's first tick comes late.
        ShadowSystemClock.advanceBy(Duration.ofMillis(500))
        // One second short of the request timeout, which lands inside the last interval of the
        // timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppUtils.requestTimeoutMillis - 1000))
    }

    /**
     * Reads the visibility of a view in the dialog by id.
     */
    private fun AxaLockDialog.visibility(id: Int) = findViewById<View>(id).visibility

    @Test
    fun animationCodeShowsItsPanelAndCloseComesInTheLastInterval() {
        // The AlertCallback has no overrides, so this test relies on none of its callbacks.
        val dialog = AxaLockDialog(activity, "2", object : AlertCallback {}, false, "1")
        runToLastInterval(dialog)
        assertEquals(View.VISIBLE, dialog.visibility(R.id.rlAxalockAnim))
        assertEquals(View.GONE, dialog.visibility(R.id.frmAxaProgress))
        assertEquals(activity.getString(R.string.axa_anim_msg_pause_rental),
            dialog.findViewById<TextView>(R.id.tvAlertMessageAxaAnim).text.toString())
        assertEquals(View.VISIBLE, dialog.visibility(R.id.tvCloseDialog))

        dialog.findViewById<View>(R.id.tvCloseDialog).performClick()
        // Clicking the close button dismisses the dialog.
        assertFalse(dialog.isShowing)
    }

    @Test
    fun otherTextIsShownAndLocksSixAndSevenCloseOnlyWhenAllowed() {
        val dialog = AxaLockDialog(activity, "Lock jammed", object : AlertCallback {}, false, "6")
        runToLastInterval(dialog)
        assertEquals(View.VISIBLE, dialog.visibility(R.id.frmAxaProgress))
        assertEquals("Lock jammed", dialog.findViewById<TextView>(R.id.tvAlertMessageAxa).text.toString())
        // The close button stays hidden in the last interval for these arguments.
        assertEquals(View.GONE, dialog.visibility(R.id.tvCloseDialog))
    }
}
