/*
 * Gson model for one membership plan listed in PlanListResponse.planList. Every field is a
 * nullable String, so price, duration and perRideCap must be null-checked and parsed before use.
 */
package membership

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Plan {

    @Expose
    @SerializedName("id")
    var planId: String? = null
    @Expose
    @SerializedName("plan_name")
    var planName: String? = null
    @Expose
    @SerializedName("duration")
    var duration: String? = null
    @Expose
    @SerializedName("description")
    var description: String? = null
    @Expose
    @SerializedName("price")
    var price: String? = null
    @Expose
    @SerializedName("per_ride_cap")
    var perRideCap: String? = null
    @Expose
    @SerializedName("partner_name")
    var partnerName: String? = null

}
