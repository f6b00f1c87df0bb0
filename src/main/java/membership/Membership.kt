package membership

import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field is a nullable String. Dates, amounts and hour counts must be parsed by callers, who
 * must also handle null.
 */
class Membership {

    @a_2
    @c_2("id")
    var membershipId: String? = null
    @a_2
    @c_2("user_id")
    var userId: String? = null
    @a_2
    @c_2("plan_id")
    var planId: String? = null
    @a_2
    @c_2("amount")
    var amount: String? = null
    @a_2
    @c_2("perchase_date")
    var perchaseDate: String? = null
    @a_2
    @c_2("expire_date")
    var expireDate: String? = null
    @a_2
    @c_2("username")
    var username: String? = null
    @a_2
    @c_2("plan_name")
    var planName: String? = null
    @a_2
    @c_2("image")
    var image: String? = null


    @a_2
    @c_2("total_plan_day")
    var totalPlanDay: String? = null

    @a_2
    @c_2("free_rental_hours")
    var freeRentalHours: String? = null

    @a_2
    @c_2("available_free_rental_hours")
    var availableFreeRentalHours: String? = null

}
