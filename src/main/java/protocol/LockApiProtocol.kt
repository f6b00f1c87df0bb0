package protocol

import android.content.Context
import android.location.Location
import app.lock.AppHelper

/**
 * What the lock kit asks of the app: where the rider last was, for the lock events it logs.
 */
class LockApiProtocol(private val context: Context) {

    /**
     * Null until the app has a location fix.
     */
    fun getLastKnownLocation(): Location? {
        if (AppHelper.lastLatitude == 0.0 && AppHelper.lastLongitude == 0.0) return null
        return Location(context.packageName).apply {
            latitude = AppHelper.lastLatitude
            longitude = AppHelper.lastLongitude
        }
    }
}
