package app.text

import com.google.gson.annotations.SerializedName as c_2

class TextKeys {
    @c_2("text_get_them")
    var themKey: String? = null
        /**
         * Null by default; only this class can assign it.
         */
        private set

    @c_2("text_you_get")
    var youKey: String? = null
        private set
}
