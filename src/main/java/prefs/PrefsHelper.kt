/*
 * Wraps the EasyPrefs Prefs store in static calls that Java can use through JvmStatic. Builder
 * passes each setting on to an EasyPrefs builder, and EasyPrefs must be built once before Prefs is
 * read or written. The string, int and boolean calls go straight to Prefs, and the alias names all
 * end in putString, getString or putBoolean.
 */
package prefs

import android.content.Context
import com.pixplicity.easyprefs.library.Prefs

/**
 * The app's preferences, handed on to EasyPrefs; put, get and the save/set names are the
 * callers' names for EasyPrefs' putString and getString.
 */
object PrefsHelper {

    class Builder {
        private val builder = Prefs.Builder()

        fun setContext(context: Context): Builder = apply { builder.setContext(context) }

        fun setMode(mode: Int): Builder = apply { builder.setMode(mode) }

        fun setPrefsName(name: String): Builder = apply { builder.setPrefsName(name) }

        fun setUseDefaultSharedPreference(useDefault: Boolean): Builder =
            apply { builder.setUseDefaultSharedPreference(useDefault) }

        fun build() = builder.build()
    }

    /**
     * A null from Prefs is replaced by the default, so callers always get a non-null String.
     */
    @JvmStatic
    fun getString(key: String, defaultValue: String): String = Prefs.getString(key, defaultValue) ?: defaultValue

    @JvmStatic
    fun get(key: String, defaultValue: String): String = getString(key, defaultValue)

    @JvmStatic
    fun putString(key: String, value: String?) = Prefs.putString(key, value)

    @JvmStatic
    fun put(key: String, value: String?) = putString(key, value)

    @JvmStatic
    fun saveString(key: String, value: String?) = putString(key, value)

    @JvmStatic
    fun setString(key: String, value: String?) = putString(key, value)

    /**
     * Ints and booleans pass through unchanged, and their defaults come back for keys that are not
     * stored.
     */
    @JvmStatic
    fun getInt(key: String, defaultValue: Int): Int = Prefs.getInt(key, defaultValue)

    @JvmStatic
    fun putInt(key: String, value: Int) = Prefs.putInt(key, value)

    @JvmStatic
    fun getBoolean(key: String, defaultValue: Boolean): Boolean = Prefs.getBoolean(key, defaultValue)

    @JvmStatic
    fun putBoolean(key: String, value: Boolean) = Prefs.putBoolean(key, value)

    @JvmStatic
    fun setBoolean(key: String, value: Boolean) = putBoolean(key, value)

    @JvmStatic
    fun saveValue(key: String, value: String?) = putString(key, value)

    @JvmStatic
    fun clear() {
        // Prefs.clear returns an editor; apply removes all keys from memory at once and writes the
        // change to disk in the background.
        Prefs.clear().apply()
    }
}
