package app.ride.list

import android.os.Handler
import android.widget.TextView
import java.util.Locale

/**
 * Shows a running rental's time as HH:mm:ss and adds the interval every tick. A view shows only
 * the timer that claimed it last, so a timer whose view was rebound to another rental stops, as
 * does one whose view left the screen.
 */
class ElapsedTimeRunnable(private val handler: Handler, private var timerView: TextView, private val interval: Long) : Runnable {

    private var duration = 0L

    init {
        timerView.tag = this
    }

    fun setTimerView(view: TextView) {
        timerView = view
        view.tag = this
    }

    fun setDuration(millis: Long) {
        duration = millis
    }

    override fun run() {
        if (timerView.tag !== this || !timerView.isAttachedToWindow) return
        val seconds = duration / 1000
        timerView.text = String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
        duration += interval
        handler.postDelayed(this, interval)
    }
}
