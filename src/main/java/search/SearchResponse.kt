package search

import com.google.gson.annotations.SerializedName

/**
 * The FAQ search reply: the questions and answers of the type asked for.
 */
class SearchResponse {
    @SerializedName("items")
    val items: ArrayList<HelpItem>? = null
}
