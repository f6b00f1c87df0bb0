/*
 * A Gson model of one location in the hub search reply; each field is read from the key in its
 * annotation and exposed through a getter of the same name.
 */
package hub.model

import com.google.gson.annotations.SerializedName

/**
 * A hub found by the search; locationType 1 sells memberships in place.
 */
class HubSearchLocation {
    @SerializedName("image")
    private val image: String? = null

    @SerializedName("title")
    private val title: String? = null

    @SerializedName("location_type")
    private val locationType: Int = 0

    @SerializedName("partner_id")
    private val partnerId: String = ""

    fun image(): String? = image

    fun title(): String? = title

    fun locationType(): Int = locationType

    fun partnerId(): String = partnerId
}
