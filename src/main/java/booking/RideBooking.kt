/*
 * Gson model for one booking row as delivered in BookingListResponse.details. Apart from
 * isFeedback and totalTime1, every field is a String that defaults to empty, so a key missing from
 * the JSON leaves "" rather than null. Numeric values such as amount, coordinates, distance and
 * prices therefore arrive as text and must be parsed by callers.
 */
package booking

import com.google.gson.annotations.SerializedName

class RideBooking {

    /**
     * Kept as an Int flag rather than a Boolean; it reads 0 when the key is absent.
     */
    @SerializedName("is_feedback")
    var isFeedback: Int = 0

    /**
     * Parsed as a Double, unlike total_time below, which stays a String.
     */
    @SerializedName("total_time1")
    var totalTime1: Double = 0.toDouble()

    @SerializedName("end_date")
    var endDate: String = ""

    @SerializedName("user_name")
    var userName: String = ""

    @SerializedName("pickup_location_id")
    var pickupLocationId: String = ""

    @SerializedName("latitude")
    var latitude: String = ""

    @SerializedName("rating")
    var rating: String = ""

    @SerializedName("is_payment_done")
    var isPaymentDone: String = ""

    @SerializedName("created_at")
    var createdAt: String = ""

    @SerializedName("dropoff_address")
    var dropoffAddress: String = ""

    @SerializedName("dropoff_location_id")
    var dropoffLocationId: String = ""

    @SerializedName("object_number")
    var objectNumber: String = ""

    @SerializedName("user_type")
    var userType: String = ""

    @SerializedName("payment_id")
    var paymentId: String = ""

    @SerializedName("object_name")
    var objectName: String = ""

    @SerializedName("total_distance")
    var totalDistance: String = ""

    @SerializedName("penalty_charges")
    var penaltyCharges: String = ""

    @SerializedName("total_time")
    var totalTime: String = ""

    @SerializedName("dropoff_location_name")
    var dropoffLocationName: String = ""

    @SerializedName("longitude")
    var longitude: String = ""

    @SerializedName("start_date")
    var startDate: String = ""

    @SerializedName("transaction_id")
    var transactionId: String = ""

    @SerializedName("transaction_date")
    var transactionDate: String = ""

    /**
     * Amounts are text as well, so compare or add them only after parsing; "" means the key was
     * missing.
     */
    @SerializedName("amount")
    var amount: String = ""

    @SerializedName("address")
    var address: String = ""

    @SerializedName("device_id")
    var deviceId: String = ""

    @SerializedName("card_number")
    var cardNumber: String = ""

    @SerializedName("object_type")
    var objectType: String = ""

    @SerializedName("total_calories")
    var totalCalories: String = ""

    @SerializedName("price_per_hour")
    var pricePerHour: String = ""

    @SerializedName("booking_map_image")
    var bookingMapImage: String = ""

    @SerializedName("end_time")
    var endTime: String = ""

    /**
     * This key is the only camelCase one here. Gson matches annotation text exactly, so it must
     * stay as written even though the other keys use snake_case.
     */
    @SerializedName("cardType")
    var cardType: String = ""

    @SerializedName("location_image")
    var locationImage: String = ""

    @SerializedName("object_id")
    var objectId: String = ""

    @SerializedName("obj_unique_id")
    var objUniqueId: String = ""

    @SerializedName("location_type")
    var locationType: String = ""

    @SerializedName("start_time")
    var startTime: String = ""

    @SerializedName("location_name")
    var locationName: String = ""

    @SerializedName("kube_name")
    var kubeName: String = ""

    @SerializedName("user_id")
    var userId: String = ""

    @SerializedName("total_amount")
    var totalAmount: String = ""

    @SerializedName("card_token")
    var cardToken: String = ""

    /**
     * Gson maps by this exact key spelling. The property name can change freely, but editing the
     * annotation string would stop the value from being read.
     */
    @SerializedName("ride_recipt")
    var rideRecipt: String = ""

    @SerializedName("booking_receipt")
    var bookingReceipt: String = ""

    @SerializedName("rating_comment")
    var ratingComment: String = ""

    @SerializedName("order_id")
    var orderId: String = ""

    @SerializedName("referral_used")
    var referralUsed: String = ""

    @SerializedName("membership_used")
    var membershipUsed: String = ""

    @SerializedName("membership_name")
    var membershipName: String = ""

    @SerializedName("outof_dropzone_used")
    var outofDropzoneUsed: String = ""

    @SerializedName("affiliate_used")
    var affiliateUsed: String = ""

    @SerializedName("promo_id")
    var promoId: String = ""

    /**
     * Like ride_recipt, the key is matched literally. The property mirrors its spelling, so a
     * rename must leave the annotation untouched.
     */
    @SerializedName("promo_code_percenatge")
    var promoCodePercenatge: String = ""
}
