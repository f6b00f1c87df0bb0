package rental.model

import java.util.ArrayList

class RentalStatus {

    @ka.c_2("FLAG")
    val isFlag = false

    @ka.c_2("IS_ACTIVE")
    private val isActive = false

    @ka.c_2("MESSAGE")
    private val message = ""

    /**
     * Stays null until assigned, so check it before reading the list.
     */
    @ka.c_2("CURRENT_RENTAL")
    val currentRental: ArrayList<RentalInfo>? = null
}
