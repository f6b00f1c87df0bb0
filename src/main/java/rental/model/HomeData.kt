package rental.model

import java.util.ArrayList

/**
 * The list fields stay null until filled, so callers must null-check each one before iterating.
 */
class HomeData {

    @ka.c_2("assets_lists")
    val assetsLists: ArrayList<BikeData>? = null

    /**
     * The key reads "LOACTION_DATA" and does not match the property name; keep it unchanged when
     * renaming the property.
     */
    @ka.c_2("LOACTION_DATA")
    val locationData: ArrayList<NearbyLocation>? = null

    @ka.c_2("geofence")
    private val geofence: ArrayList<Any>? = null

    @ka.c_2("FLAG")
    val isFlag = false

    @ka.c_2("user_running_rental_detail")
    val userRunningRentalDetail: ArrayList<RentalStatus>? = null

    @ka.c_2("IS_ACTIVE")
    val isActive = false

    @ka.c_2("MESSAGE")
    val message = ""

    @ka.c_2("BOOKING_RUNNING")
    val bookingRunning = ""

    /**
     * A Long defaulting to 0L, unlike the Int count totalRunBk.
     */
    @ka.c_2("MIN_LAST_BOOKING_RENTAL")
    val minLastBookingRental = 0L

    @ka.c_2("TOTAL_RUN_BK")
    val totalRunBk = 0

    @ka.c_2("payment_id")
    val paymentId = ""

    @ka.c_2("referral_count")
    val referralCount = ""

    @ka.c_2("advertising_data")
    val advertisingData: ArrayList<Advertisement>? = null

    @ka.c_2("total_rides")
    val totalRides = ""

    @ka.c_2("FORCE_TO_UPDATE")
    val forceToUpdate = ""

    @ka.c_2("show_referral_popup")
    private var showReferralPopup = ""

    @ka.c_2("show_contact_popup")
    val showContactPopup = ""

    @ka.c_2("popup_email_id")
    val popupEmailId = ""

    @ka.c_2("popup_mobile_number")
    val popupMobileNumber = ""

    @ka.c_2("popup_msg")
    val popupMsg = ""

}
