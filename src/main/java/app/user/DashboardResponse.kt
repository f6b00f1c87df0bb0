package app.user

import com.google.gson.annotations.SerializedName as c_2

class DashboardResponse {
    @c_2("USER_DETAILS")
    val userDetails: List<UserDetails>? = null
    @c_2("FLAG")
    val flag: Boolean = false
    @c_2("RIDES")
    val rides: Int = 0
    @c_2("MESSAGE")
    val message: String = ""
    @c_2("MILES")
    val miles: String = ""
    @c_2("CALORIES")
    val calories: String = ""
    @c_2("IS_ACTIVE")
    val isActive: Boolean = true
    @c_2("FORCE_TO_UPDATE")
    val forceToUpdate: String = ""
    @c_2("COVID_URL")
    val covidUrl: String = ""
}
