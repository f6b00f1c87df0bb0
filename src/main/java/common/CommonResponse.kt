/*
 * Gson fills these read-only properties from the reply's keys; the nested Data holds the two
 * result lists.
 */
package common

import com.google.gson.annotations.SerializedName
import hub.model.HubSearchLocation
import hub.model.HubSearchPlan

/**
 * A page of the hub and plan search.
 */
class CommonResponse {
    @SerializedName("FLAG")
    val isSuccess: Boolean = false

    /**
     * Defaults to true, so a reply without IS_ACTIVE counts as an active session.
     */
    @SerializedName("IS_ACTIVE")
    val isActive: Boolean = true

    @SerializedName("MESSAGE")
    val message: String? = null

    @SerializedName("FORCE_TO_UPDATE")
    val forceToUpdate: String? = null

    /**
     * The page number arrives as text while total_pages is an integer, so comparing the two needs
     * a conversion.
     */
    @SerializedName("page_no")
    val pageNo: String? = null

    @SerializedName("total_pages")
    val totalPages: Int = 0

    @SerializedName("data")
    val data: Data? = null

    class Data {
        @SerializedName("items")
        val items: List<HubSearchLocation>? = null

        @SerializedName("hub_items")
        val hubItems: List<HubSearchPlan>? = null
    }
}
