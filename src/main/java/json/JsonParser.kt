package json

import com.google.gson.Gson

/**
 * The app's JSON reader and writer, handed on to Gson.
 */
class JsonParser {

    private val gson = Gson()

    fun <T> fromJson(json: String?, classOfT: Class<T>): T = gson.fromJson(json, classOfT)

    fun toJson(src: Any?): String = gson.toJson(src)
}
