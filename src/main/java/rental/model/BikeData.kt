package rental.model

import com.google.gson.annotations.SerializedName

/**
 * One free asset (bike or locker) on the home map. membership is "1" when the user holds an active
 * plan of the asset's partner.
 */
class BikeData {

    @SerializedName("id")
    val objectId = ""

    @SerializedName("obj_unique_id")
    val objUniqueId = ""

    @SerializedName("object_name")
    val name = ""

    @SerializedName("price_per_hour")
    val pricePerHour = ""

    @SerializedName("latitude")
    val latitude = ""

    @SerializedName("longitude")
    val longitude = ""

    @SerializedName("membership")
    val membership = ""
}
