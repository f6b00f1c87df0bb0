package app.lock

import android.content.Context
import android.os.Build
import android.util.Log
import android.widget.Toast

/**
 * Request settings, logging and toasts shared by the screens.
 */
object AppUtils {

    /**
     * The Authorization header of every backend request; a run's setting supplies it.
     */
    @JvmField
    val authHeader: String = System.getProperty("app.authHeader", "")

    /**
     * The client key sent with mobile sign-up; a run's setting supplies it.
     */
    private val secureKey: String = System.getProperty("app.secureKey", "")

    /**
     * Shown when a request fails before the server answers.
     */
    const val errorMessage = "Something went wrong. Please try again."

    /**
     * The Places key is assembled from these parts; none is held here.
     */
    const val googleApiKeyPart1 = ""
    const val googleApiKeyPart2 = ""
    const val googleApiKeyPart3 = ""
    const val googleApiKeyPart4 = ""

    @JvmField
    var networkCheckEnabled: Boolean = false

    @JvmField
    var updateDialogShown: Boolean = false

    @JvmField
    var loggingEnabled: Boolean = false

    const val requestTimeoutMillis = 30000L
    const val pollIntervalMillis = 1000L

    /**
     * The action of the broadcast that a push message sends to the open screens.
     */
    const val appPackageName = "com.priratix"

    const val DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss"

    @JvmStatic
    fun apiLog(tag: String, message: String?, isError: Boolean) {
        if (isError) Log.e(tag, "" + message) else Log.d(tag, "" + message)
    }

    @JvmStatic
    fun getOSVersion(): String = Build.VERSION.RELEASE ?: ""

    @JvmStatic
    fun getModelName(): String = Build.MANUFACTURER + " " + Build.MODEL

    @JvmStatic
    fun getSecureKey(): String = secureKey

    @JvmStatic
    fun showFailureToast(context: Context?, message: String?) {
        if (context != null && !message.isNullOrEmpty()) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show()
        }
    }

    @JvmStatic
    fun showSuccessToast(context: Context?, message: String?) {
        if (context != null && !message.isNullOrEmpty()) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show()
        }
    }
}
