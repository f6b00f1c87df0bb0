/*
 * Callbacks that the booking-history presenter drives: the force-update check, a page of results,
 * errors and messages.
 */
package app.pagedlist

import booking.BookingListResponse

interface PagedListView {

    fun checkResultCode(resultCode: String): Int
    fun showResult(response: BookingListResponse)
    fun showError(error: String)
    fun showMessage(message: String)
}
