/*
 * Gson envelope for the plan catalogue: flag and message report status, planList holds Plan rows,
 * and isActive defaults to true when its key is absent.
 */
package membership

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PlanListResponse {
    @Expose
    @SerializedName("MESSAGE")
    var message: String? = null


    @Expose
    @SerializedName("FLAG")
    var flag: Boolean? = null
    @Expose
    @SerializedName("PLAN_LIST")
    var planList: ArrayList<Plan>? = null

    @Expose
    @SerializedName("IS_ACTIVE")
    var isActive = true

    @SerializedName("FORCE_TO_UPDATE")
    var forceToUpdate: String=""




}
