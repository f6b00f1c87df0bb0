/*
 * Gson fills one advertisement from its SerializedName keys, with coordinates and images all kept
 * as strings; a key missing from the JSON leaves the empty default.
 */
package rental.model

import com.google.gson.annotations.SerializedName

class Advertisement {

    @SerializedName("title")
    val title = ""

    @SerializedName("description")
    val description = ""

    @SerializedName("latitude")
    val latitude = ""

    @SerializedName("longitude")
    val longitude = ""

    @SerializedName("logo_image")
    val logoImage = ""

    @SerializedName("banner_image")
    val bannerImage = ""

    @SerializedName("logo_shape")
    val logoShape = ""

}
