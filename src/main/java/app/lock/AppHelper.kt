package app.lock

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.location.Location
import android.net.ConnectivityManager
import android.net.Uri
import android.widget.Toast
import com.priratix.R
import java.io.File

/**
 * The helper as an instance, for callers that construct it.
 */
fun AppHelper(): AppHelper = AppHelper

/**
 * App-wide values that screens share while the process lives, and small helpers around them.
 */
object AppHelper {

    /**
     * The installed version name; screens set it at start, and every request sends it as
     * android_version.
     */
    @JvmField
    var versionName: String = ""

    @JvmField
    var appVersion: String = ""

    const val DEVICE_TYPE = "android"

    /**
     * The last location fix, updated by the location screens and the tracking service.
     */
    @JvmField
    var lastLatitude: Double = 0.0

    @JvmField
    var lastLongitude: Double = 0.0

    const val LAST_LAT_KEY = "last_latitude"
    const val LAST_LONG_KEY = "last_longitude"

    const val bikeBookingTypePref = "bike_booking_type"
    const val kubeBookingTypePref = "kube_booking_type"
    const val bookingTypeCode = "1"

    @JvmField
    var receiptShown: Boolean = false

    @JvmField
    var trueFlag: Boolean = false

    @JvmField
    var reloadRentals: Boolean = false

    @JvmField
    var reloadHubSearch: Boolean = false

    /**
     * The card chosen on the payment screen, sent as new_card_token when a rental ends.
     */
    @JvmField
    var selectedCardToken: String = ""

    /**
     * The lock's last battery reading, sent as battery_life when a rental ends.
     */
    @JvmField
    var lastBatteryLevel: String = ""

    const val zoomNear = 15f

    const val axaLockAlertKey = "axa_lock_alert_dont_show"

    const val receiptKey = "receipts"

    const val defaultStatus = 0

    /**
     * The running rentals as the tracking service last received them.
     */
    @JvmField
    val pendingBookings = ArrayList<HashMap<String, String>>()

    /**
     * The reply code that tells this version to update before it goes on.
     */
    private const val forceUpdateCode = "1"

    @JvmStatic
    fun getAppVersionName(context: Context?): String {
        return context!!.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }

    @JvmStatic
    fun isNetworkAvailable(context: Context?): Boolean {
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return manager?.activeNetworkInfo?.isConnected == true
    }

    @JvmStatic
    fun showShortFailureToast(context: Context?, message: String?) {
        if (context != null && !message.isNullOrEmpty()) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Returns 1 when the reply code asks for an update, after showing a dialog that leads to the
     * store and cannot be dismissed otherwise; returns 0 when the caller may go on.
     */
    @JvmStatic
    fun forceUpdateIfRequired(activity: Activity?, code: String?): Int {
        if (code != forceUpdateCode) return 0
        if (activity == null) return 1
        AlertDialog.Builder(activity)
            .setTitle(R.string.koloni_update_title)
            .setMessage(R.string.koloni_update_message)
            .setCancelable(false)
            .setPositiveButton(R.string.koloni_update_button) { _, _ ->
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName)))
                activity.finish()
            }
            .show()
        return 1
    }

    @JvmStatic
    fun distanceMeters(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
        val result = FloatArray(1)
        Location.distanceBetween(lat1, lon1, lat2, lon2, result)
        return result[0].toDouble()
    }

    /**
     * Image and file addresses are used as the server gives them.
     */
    @JvmStatic
    fun passThrough(url: String?): String? = url

    /**
     * The app's own storage folder, ending in a separator so that a sub-folder name can follow.
     */
    fun getAppStoragePath(activity: Activity?): String = activity!!.filesDir.absolutePath + File.separator
}
