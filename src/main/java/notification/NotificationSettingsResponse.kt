/*
 * A Gson model that declares BaseResponse's FLAG, IS_ACTIVE, MESSAGE and FORCE_TO_UPDATE keys
 * itself, without extending it, and adds a list of items that each hold a string value.
 */
package notification

import com.google.gson.annotations.SerializedName

/**
 * The user's notification settings; each item holds "1" (on) or "0" (off).
 */
class NotificationSettingsResponse {
    @SerializedName("FLAG")
    val isSuccess: Boolean = false

    @SerializedName("IS_ACTIVE")
    val isActive: Boolean = true

    @SerializedName("MESSAGE")
    val message: String = ""

    @SerializedName("FORCE_TO_UPDATE")
    val forceToUpdate: String? = null

    /**
     * The list stays null when the reply has no items key.
     */
    @SerializedName("items")
    val items: List<Item>? = null

    class Item {
        @SerializedName("value")
        val value: String = ""
    }
}
