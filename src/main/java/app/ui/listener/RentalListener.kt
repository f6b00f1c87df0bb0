/*
 * Reports a changed rental with its list position, or a cancellation.
 */
package app.ui.listener

import rental.model.RentalInfo

interface RentalListener {

    fun onRentalChanged(position: Int, rental: RentalInfo)

    fun onCancel()
}
