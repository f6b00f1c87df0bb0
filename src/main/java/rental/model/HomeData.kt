/*
 * Models the home response that Gson fills: lists of bikes, nearby locations, running rentals and
 * advertisements, plus flags, counts and popup text. Nested entries are parsed into BikeData,
 * NearbyLocation, RentalStatus and Advertisement. Every list defaults to null, so a response
 * without one of these keys leaves it null rather than empty.
 */
package rental.model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class HomeData {

    @SerializedName("assets_lists")
    val assetsLists: ArrayList<BikeData>? = null

    @SerializedName("LOACTION_DATA")
    val locationData: ArrayList<NearbyLocation>? = null

    /**
     * Being private with no accessor, these geofence entries are parsed as untyped values that
     * this class never exposes.
     */
    @SerializedName("geofence")
    private val geofence: ArrayList<Any>? = null

    @SerializedName("FLAG")
    val isFlag = false

    @SerializedName("user_running_rental_detail")
    val userRunningRentalDetail: ArrayList<RentalStatus>? = null

    @SerializedName("IS_ACTIVE")
    val isActive = false

    @SerializedName("MESSAGE")
    val message = ""

    @SerializedName("BOOKING_RUNNING")
    val bookingRunning = ""

    /**
     * Parsed as a Long, so the JSON value must be numeric; it stays 0 when absent.
     */
    @SerializedName("MIN_LAST_BOOKING_RENTAL")
    val minLastBookingRental = 0L

    @SerializedName("TOTAL_RUN_BK")
    val totalRunBk = 0

    @SerializedName("payment_id")
    val paymentId = ""

    @SerializedName("referral_count")
    val referralCount = ""

    @SerializedName("advertising_data")
    val advertisingData: ArrayList<Advertisement>? = null

    @SerializedName("total_rides")
    val totalRides = ""

    @SerializedName("FORCE_TO_UPDATE")
    val forceToUpdate = ""

    @SerializedName("show_referral_popup")
    private var showReferralPopup = ""

    @SerializedName("show_contact_popup")
    val showContactPopup = ""

    @SerializedName("popup_email_id")
    val popupEmailId = ""

    @SerializedName("popup_mobile_number")
    val popupMobileNumber = ""

    @SerializedName("popup_msg")
    val popupMsg = ""

}
