/*
 * Describes one location from the home response as Gson reads it, mostly as strings, with
 * available_bikes the only numeric field. Only the id, coordinates, location type, geofence and
 * affiliate flag are public. The private fields are filled during parsing but have no accessors in
 * this class. The geofence is parsed as a list of Coordinate points.
 */
package rental.model

import com.google.gson.annotations.SerializedName

import geofence.Coordinate
import java.util.ArrayList

class NearbyLocation {

    @SerializedName("address")
    private var address = ""

    @SerializedName("id")
    val locationId = ""

    @SerializedName("location_name")
    private var locationName = ""

    @SerializedName("latitude")
    val latitude = ""

    @SerializedName("longitude")
    val longitude = ""

    @SerializedName("average_ratings")
    private var averageRatings = ""

    @SerializedName("total_review")
    private var totalReview = ""

    @SerializedName("location_type")
    val locationType = ""

    @SerializedName("total_assets")
    private var totalAssets = ""

    /**
     * Declared as an integer, so a non-numeric value in the JSON fails the parse instead of being
     * kept as text.
     */
    @SerializedName("available_bikes")
    private var availableBikes = 0

    @SerializedName("available_kubes")
    private var availableKubes = ""

    @SerializedName("partner_name")
    private var partnerName = ""

    @SerializedName("plan_partner_id")
    private var planPartnerId = ""

    @SerializedName("kube_average_price")
    private var kubeAveragePrice = ""

    @SerializedName("bike_average_price")
    private var bikeAveragePrice = ""

    @SerializedName("is_plan_purchase")
    private var isPlanPurchase = ""

    @SerializedName("is_accessible_user")
    private var isAccessibleUser = ""

    @SerializedName("bike_list")
    private var bikeList: ArrayList<Any>? = null

    @SerializedName("geofence")
    val geofence: ArrayList<Coordinate>? = null

    @SerializedName("is_affiliate_location")
    val isAffiliateLocation = ""
}
