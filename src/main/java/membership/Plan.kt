package membership

import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * All fields are nullable Strings, so price and duration need parsing and a null check.
 */
class Plan {

    @a_2
    @c_2("id")
    var planId: String? = null
    @a_2
    @c_2("plan_name")
    var planName: String? = null
    @a_2
    @c_2("duration")
    var duration: String? = null
    @a_2
    @c_2("description")
    var description: String? = null
    @a_2
    @c_2("price")
    var price: String? = null
    @a_2
    @c_2("per_ride_cap")
    var perRideCap: String? = null
    @a_2
    @c_2("partner_name")
    var partnerName: String? = null

}
