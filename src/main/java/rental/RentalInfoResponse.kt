/*
 * A Gson model with its own FLAG, MESSAGE and FORCE_TO_UPDATE keys, a has_data flag and the
 * running rentals as RentalInfo items; bookings stays null when its key is absent.
 */
package rental

import com.google.gson.annotations.SerializedName
import rental.model.RentalInfo

/**
 * The user's running rentals, asked for at start.
 */
class RentalInfoResponse {
    @SerializedName("FORCE_TO_UPDATE")
    val code: String? = null

    @SerializedName("FLAG")
    val success: Boolean = false

    @SerializedName("MESSAGE")
    val message: String? = null

    @SerializedName("has_data")
    val hasData: Boolean = false

    @SerializedName("bookings")
    val bookings: List<RentalInfo>? = null
}
