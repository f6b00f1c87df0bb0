package app.text

import com.google.gson.annotations.SerializedName

/**
 * Gson fills both properties by writing their fields directly, bypassing the private setters.
 */
class TextKeys {
    @SerializedName("text_get_them")
    var themKey: String? = null
        private set

    /**
     * Stays null when the JSON has no "text_you_get" key.
     */
    @SerializedName("text_you_get")
    var youKey: String? = null
        private set
}
