package geofence

import com.google.gson.annotations.SerializedName

/**
 * One corner of an area's outline.
 */
class Coordinate {
    @SerializedName("latitude")
    val latitude: Double = 0.0

    @SerializedName("longitude")
    val longitude: Double = 0.0
}
