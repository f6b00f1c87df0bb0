package rental.model

import java.util.ArrayList

/**
 * Holds one rental record. Fields start as "", but most are declared nullable, so Kotlin callers
 * must still check for null.
 */
class RentalInfo {


    @ka.c_2("id")
    var bookingId: String? = ""

    @ka.c_2("obj_unique_id")
    var objUniqueId: String? = ""

    @ka.c_2("object_sub_type")
    var objectSubType: String? = ""

    @ka.c_2("object_type")
    var objectType: String? = ""

    @ka.c_2("object_id")
    var objectId: String? = ""

    @ka.c_2("start_time")
    var startTime: String? = ""

    @ka.c_2("end_time")
    var endTime: String? = ""

    @ka.c_2("user_type")
    var userType: String? = ""

    @ka.c_2("name")
    var name: String? = ""

    @ka.c_2("address")
    var address: String? = ""

    @ka.c_2("location_id")
    var locationId: String? = ""

    /**
     * lockId and cardNumber are non-nullable Strings, unlike the nullable fields around them.
     */
    @ka.c_2("lock_id")
    var lockId = ""

    @ka.c_2("card_number")
    private var cardNumber = ""

    @ka.c_2("object_price")
    var objectPrice: String? = ""

    @ka.c_2("total_price")
    val totalPrice = ""

    @ka.c_2("partner_id")
    var partnerId: String? = ""

    @ka.c_2("object_location_type")
    var objectLocationType: String? = ""

    @ka.c_2("lock_status")
    var lockStatus: String? = ""

    /**
     * The only field here without an annotation; it is var so it can be assigned after the object
     * is built.
     */
    var lockStatusColourCode = ""


    /**
     * Stays null, not an empty list, until assigned.
     */
    @ka.c_2("credit_cards_list")
    var creditCards: ArrayList<CreditCard>? = null

    @ka.c_2("device_id")
    var deviceId: String? = ""


    @ka.c_2("is_outof_dropzone")
    val isOutofDropzone = ""

    @ka.c_2("outof_dropzone_message")
    val outofDropzoneMessage = ""

    @ka.c_2("ocs_code")
    val ocsCode = ""

    @ka.c_2("ocs_lock_number")
    val ocsLockNumber = ""

    @ka.c_2("ocs_master_code")
    val ocsMasterCode = ""

}
