/*
 * Holds the string keys for stored preferences; changing a key's text orphans any value already
 * saved under the old key.
 */
package app.lock

object PrefKeys {

    val notificationBookingIdKey = "notificaiton_booking_id"

    private val notificationObjectIdKey = "notificaiton_object_id"

    private val notificationFlagKey = "notificaiton_flag"

    private val emptyValue = ""


    private val messageKey = "message"

    @JvmField
    val showWakeUpAgainKey = "show_wake_up_again"


    val playStoreAgainKey = "play_store_again"




    val buyMembershipKey = "IS_BUY_MEMBERSHIP"

    private val rideInfoPrefKey = "rideInfoPref"


    val axaLockStateKey = "AXA_LOCK_STATE"


    private val axaLockNumberKey = "AXA_LOCK_NUMBER"


}
