package util

object StringUtils {

    /**
     * False for a null text, instead of throwing.
     */
    fun contains(text: String?, search: String): Boolean = text != null && text.contains(search)
}
