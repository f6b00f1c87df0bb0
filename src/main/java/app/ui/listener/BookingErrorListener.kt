package app.ui.listener

import com.priratix.booking.bottomsheet.DialogBookingError

interface BookingErrorListener {

    /**
     * The dialog to show is passed in, so the implementer decides when to display it.
     */
    fun showBookingError(bookingError2: DialogBookingError)

    fun onRetry2()
}
