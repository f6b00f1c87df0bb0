/*
 * Reports the chosen rental with its list position, or a close.
 */
package app.ui.listener

import rental.model.RentalInfo

interface RentalSelectionListener {

    fun onRentalSelected(position: Int, rental: RentalInfo)

    fun onClose()
}
