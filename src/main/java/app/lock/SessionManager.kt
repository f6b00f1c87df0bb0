/*
 * Tracks login state through the "IsLoggedIn" boolean in PrefsHelper. markLoggedIn sets it, logout
 * calls PrefsHelper.clear(), and isLoggedIn reads it with false as the default.
 */
package app.lock

import android.app.Activity
import prefs.PrefsHelper

class SessionManager(activity: Activity?) {


    fun markLoggedIn() {
        try {
            PrefsHelper.putBoolean("IsLoggedIn", true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun logout() {
        try {
            PrefsHelper.clear()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun isLoggedIn(): Boolean {
        return PrefsHelper.getBoolean("IsLoggedIn", false)
    }

    companion object {

    }
}
