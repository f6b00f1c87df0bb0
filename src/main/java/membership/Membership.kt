/*
 * Gson model for one purchased membership, read from MembershipListResponse.membershipList. Every
 * field is a nullable String that stays null when its key is absent. Each field carries @Expose,
 * so it is still read by a Gson instance that skips fields lacking that annotation.
 */
package membership

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Membership {

    @Expose
    @SerializedName("id")
    var membershipId: String? = null
    @Expose
    @SerializedName("user_id")
    var userId: String? = null
    @Expose
    @SerializedName("plan_id")
    var planId: String? = null
    @Expose
    @SerializedName("amount")
    var amount: String? = null
    /**
     * The key spelling is matched literally, so the annotation must stay as the server sends it.
     */
    @Expose
    @SerializedName("perchase_date")
    var perchaseDate: String? = null
    @Expose
    @SerializedName("expire_date")
    var expireDate: String? = null
    @Expose
    @SerializedName("username")
    var username: String? = null
    @Expose
    @SerializedName("plan_name")
    var planName: String? = null
    @Expose
    @SerializedName("image")
    var image: String? = null


    /**
     * Plan days and rental hours are text; parse them before any arithmetic.
     */
    @Expose
    @SerializedName("total_plan_day")
    var totalPlanDay: String? = null

    @Expose
    @SerializedName("free_rental_hours")
    var freeRentalHours: String? = null

    @Expose
    @SerializedName("available_free_rental_hours")
    var availableFreeRentalHours: String? = null

}
