package booking

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every text field defaults to an empty string rather than null. Numeric and flag values such as
 * amount, rating and isPaymentDone are kept as text, so callers must parse them and handle an
 * empty string. isFeedback and totalTime1 are the only numeric properties.
 */
class RideBooking {

    @c_2("is_feedback")
    var isFeedback: Int = 0

    /**
     * This is a Double, while totalTime below holds the same kind of value as text.
     */
    @c_2("total_time1")
    var totalTime1: Double = 0.toDouble()

    @c_2("end_date")
    var endDate: String = ""

    @c_2("user_name")
    var userName: String = ""

    @c_2("pickup_location_id")
    var pickupLocationId: String = ""

    @c_2("latitude")
    var latitude: String = ""

    @c_2("rating")
    var rating: String = ""

    @c_2("is_payment_done")
    var isPaymentDone: String = ""

    @c_2("created_at")
    var createdAt: String = ""

    @c_2("dropoff_address")
    var dropoffAddress: String = ""

    @c_2("dropoff_location_id")
    var dropoffLocationId: String = ""

    @c_2("object_number")
    var objectNumber: String = ""

    @c_2("user_type")
    var userType: String = ""

    @c_2("payment_id")
    var paymentId: String = ""

    @c_2("object_name")
    var objectName: String = ""

    @c_2("total_distance")
    var totalDistance: String = ""

    @c_2("penalty_charges")
    var penaltyCharges: String = ""

    @c_2("total_time")
    var totalTime: String = ""

    @c_2("dropoff_location_name")
    var dropoffLocationName: String = ""

    @c_2("longitude")
    var longitude: String = ""

    @c_2("start_date")
    var startDate: String = ""

    @c_2("transaction_id")
    var transactionId: String = ""

    @c_2("transaction_date")
    var transactionDate: String = ""

    @c_2("amount")
    var amount: String = ""

    @c_2("address")
    var address: String = ""

    @c_2("device_id")
    var deviceId: String = ""

    @c_2("card_number")
    var cardNumber: String = ""

    @c_2("object_type")
    var objectType: String = ""

    @c_2("total_calories")
    var totalCalories: String = ""

    @c_2("price_per_hour")
    var pricePerHour: String = ""

    @c_2("booking_map_image")
    var bookingMapImage: String = ""

    @c_2("end_time")
    var endTime: String = ""

    @c_2("cardType")
    var cardType: String = ""

    @c_2("location_image")
    var locationImage: String = ""

    @c_2("object_id")
    var objectId: String = ""

    @c_2("obj_unique_id")
    var objUniqueId: String = ""

    @c_2("location_type")
    var locationType: String = ""

    @c_2("start_time")
    var startTime: String = ""

    @c_2("location_name")
    var locationName: String = ""

    @c_2("kube_name")
    var kubeName: String = ""

    @c_2("user_id")
    var userId: String = ""

    @c_2("total_amount")
    var totalAmount: String = ""

    @c_2("card_token")
    var cardToken: String = ""

    /**
     * Key and property spellings are kept exactly as written.
     */
    @c_2("ride_recipt")
    var rideRecipt: String = ""

    @c_2("booking_receipt")
    var bookingReceipt: String = ""

    @c_2("rating_comment")
    var ratingComment: String = ""

    @c_2("order_id")
    var orderId: String = ""

    @c_2("referral_used")
    var referralUsed: String = ""

    @c_2("membership_used")
    var membershipUsed: String = ""

    @c_2("membership_name")
    var membershipName: String = ""

    @c_2("outof_dropzone_used")
    var outofDropzoneUsed: String = ""

    @c_2("affiliate_used")
    var affiliateUsed: String = ""

    @c_2("promo_id")
    var promoId: String = ""

    /**
     * Key and property spellings are kept exactly as written.
     */
    @c_2("promo_code_percenatge")
    var promoCodePercenatge: String = ""
}
