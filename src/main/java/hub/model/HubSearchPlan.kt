/*
 * A Gson model of one plan in the hub search reply; each field comes from its annotated key and is
 * read through a getter of the same name.
 */
package hub.model

import com.google.gson.annotations.SerializedName

/**
 * A partner's plan found by the search.
 */
class HubSearchPlan {
    @SerializedName("image")
    private val image: String? = null

    @SerializedName("title")
    private val title: String? = null

    @SerializedName("plan_type")
    private val planType: Int = 0

    @SerializedName("partner_id")
    private val partnerId: String = ""

    fun image(): String? = image

    fun title(): String? = title

    fun planType(): Int = planType

    fun partnerId(): String = partnerId
}
