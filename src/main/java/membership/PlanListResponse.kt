package membership

import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

class PlanListResponse {
    @a_2
    @c_2("MESSAGE")
    var message: String? = null


    /**
     * Nullable, so an unset flag stays null rather than becoming false.
     */
    @a_2
    @c_2("FLAG")
    var flag: Boolean? = null
    @a_2
    @c_2("PLAN_LIST")
    var planList: ArrayList<Plan>? = null

    @a_2
    @c_2("IS_ACTIVE")
    var isActive = true

    @c_2("FORCE_TO_UPDATE")
    var forceToUpdate: String=""




}
