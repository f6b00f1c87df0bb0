package search

import com.google.gson.annotations.SerializedName

/**
 * One FAQ entry; the answer is HTML.
 */
class HelpItem {
    @SerializedName("question")
    val question: String? = null

    @SerializedName("answer")
    val answer: String? = null
}
