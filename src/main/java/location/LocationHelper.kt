/*
 * Gets one position from the fused location provider. Through isServiceable, start first checks
 * that a location permission is granted and that GPS or network location is on; if not, it answers
 * at once from the coordinates stored in AppHelper. Otherwise it asks for high-accuracy updates
 * every second on the main looper. At the first result that carries a location, it removes its own
 * callback and reports that position, so in this branch the caller is called at most once.
 */
package location

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Looper
import androidx.core.content.ContextCompat
import app.lock.AppHelper
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices

/**
 * Finds where the device is, once. The callback gets the first fix with serviceable true; when
 * location is not permitted or switched off it gets the last known position with serviceable false.
 */
class LocationHelper(private val activity: Activity) {

    private val client = LocationServices.getFusedLocationProviderClient(activity.applicationContext)

    fun start(callback: (latitude: Double, longitude: Double, serviceable: Boolean) -> Unit) {
        if (!isServiceable()) {
            callback(AppHelper.lastLatitude, AppHelper.lastLongitude, false)
            return
        }
        val request = LocationRequest()
            .setInterval(1000)
            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
        client.requestLocationUpdates(request, object : LocationCallback() {
            override fun onLocationResult(result: LocationResult) {
                // A result without a location is skipped, and updates keep coming until one has a
                // location.
                val location = result.lastLocation ?: return
                // Removing the callback before reporting stops further updates, so later fixes do
                // not reach the caller.
                client.removeLocationUpdates(this)
                callback(location.latitude, location.longitude, true)
            }
        }, Looper.getMainLooper())
    }

    private fun isServiceable(): Boolean {
        // Either the fine or the coarse permission is enough.
        val permitted = listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION).any {
            ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED
        }
        val manager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Being permitted is not enough: at least one of the GPS and network providers must also
        // be enabled.
        return permitted && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
    }
}
