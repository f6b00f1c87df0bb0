package booking

import com.google.gson.annotations.SerializedName as c_2

class BookingListResponse {


    @c_2("MESSAGE")
    var message: String? = null

    /**
     * May stay null, so check it before iterating.
     */
    @c_2("Details")
    var details: ArrayList<RideBooking>? = null
    @c_2("total_pages")
    var totalPages: Int = 0
    @c_2("FLAG")
    var flag: Boolean = false
    @c_2("current_page")
    var currentPage: Int = 0
    /**
     * Defaults to true when nothing sets it.
     */
    @c_2("IS_ACTIVE")
    var isActive = true

    @c_2("FORCE_TO_UPDATE")
    var forceToUpdate: String=""




}
