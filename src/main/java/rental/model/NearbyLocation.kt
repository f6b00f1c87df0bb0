package rental.model

import geofence.Coordinate
import java.util.ArrayList

/**
 * latitude and longitude are strings, so callers must parse them and handle "" before using them
 * as numbers.
 */
class NearbyLocation {

    @ka.c_2("address")
    private var address = ""

    @ka.c_2("id")
    val locationId = ""

    @ka.c_2("location_name")
    private var locationName = ""

    @ka.c_2("latitude")
    val latitude = ""

    @ka.c_2("longitude")
    val longitude = ""

    @ka.c_2("average_ratings")
    private var averageRatings = ""

    @ka.c_2("total_review")
    private var totalReview = ""

    @ka.c_2("location_type")
    val locationType = ""

    @ka.c_2("total_assets")
    private var totalAssets = ""

    /**
     * availableBikes is an Int defaulting to 0, while availableKubes and the other counts are
     * strings.
     */
    @ka.c_2("available_bikes")
    private var availableBikes = 0

    @ka.c_2("available_kubes")
    private var availableKubes = ""

    @ka.c_2("partner_name")
    private var partnerName = ""

    @ka.c_2("plan_partner_id")
    private var planPartnerId = ""

    @ka.c_2("kube_average_price")
    private var kubeAveragePrice = ""

    @ka.c_2("bike_average_price")
    private var bikeAveragePrice = ""

    @ka.c_2("is_plan_purchase")
    private var isPlanPurchase = ""

    @ka.c_2("is_accessible_user")
    private var isAccessibleUser = ""

    @ka.c_2("bike_list")
    private var bikeList: ArrayList<Any>? = null

    /**
     * Stays null until assigned, so callers must handle both null and empty.
     */
    @ka.c_2("geofence")
    val geofence: ArrayList<Coordinate>? = null

    @ka.c_2("is_affiliate_location")
    val isAffiliateLocation = ""
}
