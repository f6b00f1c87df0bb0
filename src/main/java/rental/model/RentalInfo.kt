/*
 * Carries one current rental as Gson reads it. It holds booking and object ids, start and end
 * times, lock and device data, prices, partner fields, dropzone flags and codes, and the saved
 * cards list. Most fields are nullable var strings, so code can set or clear them after parsing;
 * the val fields keep their parsed values.
 */
package rental.model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class RentalInfo {


    @SerializedName("id")
    var bookingId: String? = ""

    @SerializedName("obj_unique_id")
    var objUniqueId: String? = ""

    @SerializedName("object_sub_type")
    var objectSubType: String? = ""

    @SerializedName("object_type")
    var objectType: String? = ""

    @SerializedName("object_id")
    var objectId: String? = ""

    @SerializedName("start_time")
    var startTime: String? = ""

    @SerializedName("end_time")
    var endTime: String? = ""

    @SerializedName("user_type")
    var userType: String? = ""

    @SerializedName("name")
    var name: String? = ""

    @SerializedName("address")
    var address: String? = ""

    @SerializedName("location_id")
    var locationId: String? = ""

    @SerializedName("lock_id")
    var lockId = ""

    @SerializedName("card_number")
    private var cardNumber = ""

    @SerializedName("object_price")
    var objectPrice: String? = ""

    @SerializedName("total_price")
    val totalPrice = ""

    @SerializedName("partner_id")
    var partnerId: String? = ""

    @SerializedName("object_location_type")
    var objectLocationType: String? = ""

    @SerializedName("lock_status")
    var lockStatus: String? = ""

    /**
     * Has no SerializedName, so Gson fills it only from a key spelled exactly
     * lockStatusColourCode; otherwise it stays empty until code sets it.
     */
    var lockStatusColourCode = ""


    /**
     * Empty until assigned; the rental's own card comes first.
     */
    @SerializedName("credit_cards_list")
    var creditCards: ArrayList<CreditCard> = ArrayList()

    @SerializedName("device_id")
    var deviceId: String? = ""


    @SerializedName("is_outof_dropzone")
    val isOutofDropzone = ""

    @SerializedName("outof_dropzone_message")
    val outofDropzoneMessage = ""

    @SerializedName("ocs_code")
    val ocsCode = ""

    @SerializedName("ocs_lock_number")
    val ocsLockNumber = ""

    @SerializedName("ocs_master_code")
    val ocsMasterCode = ""

    /**
     * Also has no SerializedName; it is matched only by its own field name, otherwise it keeps the
     * empty default.
     */
    var dropzoneStatus: String? = ""

}
