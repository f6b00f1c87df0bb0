/*
 * Gson envelope for a membership list: flag and message report status, and membershipList holds
 * the rows. forceToUpdate has no @Expose, so an Expose-only Gson would skip it.
 */
package membership

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class MembershipListResponse {
    @Expose
    @SerializedName("MESSAGE")
    var message: String? = null


    @Expose
    @SerializedName("FLAG")
    var flag: Boolean? = null
    @Expose
    @SerializedName("MEMBERSHIP_LIST")
    var membershipList: ArrayList<Membership>? = null

    @Expose
    @SerializedName("IS_ACTIVE")
    var isActive = true

    @SerializedName("FORCE_TO_UPDATE")
    var forceToUpdate: String=""




}
