/*
 * Gson model for a paged booking-list response: booking rows arrive in details, paging in
 * currentPage and totalPages, and isActive stays true when its key is absent.
 */
package booking

import com.google.gson.annotations.SerializedName

class BookingListResponse {


    @SerializedName("MESSAGE")
    var message: String? = null

    @SerializedName("Details")
    var details: ArrayList<RideBooking>? = null
    @SerializedName("total_pages")
    var totalPages: Int = 0
    @SerializedName("FLAG")
    var flag: Boolean = false
    @SerializedName("current_page")
    var currentPage: Int = 0
    @SerializedName("IS_ACTIVE")
    var isActive = true

    @SerializedName("FORCE_TO_UPDATE")
    var forceToUpdate: String=""




}
