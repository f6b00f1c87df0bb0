/*
 * Gson model for the dashboard response that maps upper-case JSON keys to properties. A key
 * missing from the JSON keeps its declared default, such as isActive true or an empty string.
 */
package app.user

import com.google.gson.annotations.SerializedName

class DashboardResponse {
    @SerializedName("USER_DETAILS")
    val userDetails: List<UserDetails>? = null
    @SerializedName("FLAG")
    val flag: Boolean = false
    @SerializedName("RIDES")
    val rides: Int = 0
    @SerializedName("MESSAGE")
    val message: String = ""
    @SerializedName("MILES")
    val miles: String = ""
    @SerializedName("CALORIES")
    val calories: String = ""
    @SerializedName("IS_ACTIVE")
    val isActive: Boolean = true
    @SerializedName("FORCE_TO_UPDATE")
    val forceToUpdate: String = ""
    @SerializedName("COVID_URL")
    val covidUrl: String = ""
}
