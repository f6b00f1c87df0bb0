/*
 * Wraps one running-rental status entry of the home response: a flag and the CURRENT_RENTAL list
 * of RentalInfo, which stays null when the key is absent.
 */
package rental.model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class RentalStatus {

    @SerializedName("FLAG")
    val isFlag = false

    @SerializedName("IS_ACTIVE")
    private val isActive = false

    @SerializedName("MESSAGE")
    private val message = ""

    @SerializedName("CURRENT_RENTAL")
    val currentRental: ArrayList<RentalInfo>? = null
}
