package app.ui.listener

import com.priratix.booking.bottomsheet.DialogBookingError

interface BookingErrorListener {

    /**
     * The dialog stays open and is passed in, so the implementer decides when to close it.
     */
    fun onCancelRental(dialog: DialogBookingError)

    fun onRetryBooking()
}
