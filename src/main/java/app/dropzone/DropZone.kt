/*
 * Gson model of one drop zone in a server reply, holding its name, address, id, type, distance,
 * string coordinates, a geofence list of Coordinate points and a map link. The setters are
 * private, so values come only from Gson's field reflection and are read elsewhere.
 */
package app.dropzone

import geofence.Coordinate
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

class DropZone {
    @SerializedName("address")
    var address: String? = null
        private set

    @SerializedName("distance")
    var distance: String? = null
        private set

    @SerializedName("latitude")
    var latitude: String? = null
        private set

    @SerializedName("name")
    var name: String? = null
        private set

    @SerializedName("id")
    var id: String? = null
        private set

    @SerializedName("type")
    var type: String? = null
        private set

    @SerializedName("longitude")
    var longitude: String? = null
        private set

    @SerializedName("geofence")
    var geofence: ArrayList<Coordinate>? = null
        private set

    @SerializedName("map_link")
    var mapLink: String? = null
        private set
}
