/*
 * Keeps high-accuracy location fixes flowing while the activity is in the foreground and copies
 * each fix into shared helper fields and preferences. onCreate restores saved state and builds the
 * callback, request and settings request. startLocationUpdates then checks the device location
 * settings before registering the callback. A settings failure may open a system resolution
 * dialog, whose answer comes back through onActivityResult. onResume restarts updates or asks for
 * fine-location permission, and onPause removes them but leaves requestingLocationUpdates set, so
 * the next resume restarts them.
 */
package app.base

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.content.res.Resources
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.lock.AppHelper
import app.lock.CustomProgressDialog
import prefs.PrefsHelper
import com.ethanhua.skeleton.Skeleton
import com.ethanhua.skeleton.SkeletonScreen
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.material.snackbar.Snackbar
import com.priratix.R
import java.text.DateFormat
import java.util.Date

open class LocationActivity : AppCompatActivity() {
    companion object {
    }

    /**
     * Both clients are created in onCreate. startLocationUpdates, stopLocationUpdates and
     * onActivityResult dereference them with !!, so none of these may run before onCreate.
     */
    private var locationClient: FusedLocationProviderClient? = null
    private var settingsClient: SettingsClient? = null

    /**
     * Built once by initLocationComponents. settingsRequest wraps locationRequest, so
     * createLocationRequest must run before buildSettingsRequest.
     */
    private var locationRequest: LocationRequest? = null
    private var settingsRequest: LocationSettingsRequest? = null
    private var locationCallback: LocationCallback? = null
    private var currentLocation: Location? = null

    /**
     * Null until onCreate sets it to false, and read with !! in many places, so it must be
     * assigned before restoreState or any handler runs. True means updates should be running
     * whenever the activity is resumed.
     */
    private var requestingLocationUpdates: Boolean? = null
    private var lastUpdatedTime: String? = null

    private var progressDialog: CustomProgressDialog? = null
    private var skeletonScreen: SkeletonScreen? = null

    private fun requestLocationPermission() {
        // shouldShowRequestPermissionRationale is true after an earlier denial without "don't ask
        // again", so a first request goes straight to the system dialog.
        val shouldProvideRationale = ActivityCompat.shouldShowRequestPermissionRationale(
            this,
            Manifest.permission.ACCESS_FINE_LOCATION
        )

        if (shouldProvideRationale) {
            Log.i("BaseActivity", "Displaying permission rationale to provide additional context.")
            showPermissionSnackbar(
                R.string.permission_rationale,
                android.R.string.ok,
                View.OnClickListener { retryLocationPermission(it) }
            )
        } else {
            Log.i("BaseActivity", "Requesting permission")
            // Request code 34 must match the check in onRequestPermissionsResult and the code used
            // in retryLocationPermission.
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                34
            )
        }
    }
    private fun retryLocationPermission(view: View) {
        ActivityCompat.requestPermissions(
            this,
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
            34
        )
    }

    // Only asserts that the flag has been initialised.
    private fun ensureRequestingFlag() {
        val flag = requestingLocationUpdates!!
    }

    private fun showPermissionSnackbar(
        messageRes: Int,
        actionTextRes: Int,
        listener: View.OnClickListener
    ) {
        Snackbar.make(findViewById(android.R.id.content), getString(messageRes), Snackbar.LENGTH_INDEFINITE)
            .setAction(getString(actionTextRes), listener)
            .show()
    }

    private fun startLocationUpdates() {
        // Settings are checked first. Updates are registered only on success, and a failure goes
        // to handleSettingsFailure. Both listeners are bound to this activity, so they are dropped
        // once it stops.
        settingsClient!!.checkLocationSettings(settingsRequest!!).addOnSuccessListener(this) {
            Log.i("BaseActivity", "All location settings are satisfied.")
            refreshLocationState()

            // Either fine or coarse permission is enough here. With neither, nothing is registered
            // and the flag is left unchanged.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {

                // The success listener runs on the main thread, so Looper.myLooper() is the main
                // looper and onLocationResult is delivered there.
                locationClient!!.requestLocationUpdates(locationRequest!!, locationCallback!!, Looper.myLooper()!!)
                // Marks them as requested, so that onPause removes them and onResume starts them again.
                requestingLocationUpdates = true
            }

        }.addOnFailureListener(this) { e ->
            handleSettingsFailure(e)
        }
    }

    private fun handleSettingsFailure(e: Exception) {
        // RESOLUTION_REQUIRED opens the system dialog with request code 1, whose answer arrives in
        // onActivityResult. SETTINGS_CHANGE_UNAVAILABLE clears the flag, so onResume stops
        // restarting updates. Any other status only refreshes the stored coordinates.
        when ((e as ApiException).statusCode) {
            LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> {
                Log.i("BaseActivity", "Location settings are not satisfied. Attempting to upgrade location settings ")
                try {
                    (e as ResolvableApiException).startResolutionForResult(this, 1)
                } catch (sie: IntentSender.SendIntentException) {
                    Log.i("BaseActivity", "PendingIntent unable to execute request.")
                }
            }
            LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE -> {
                val errorMessage = "Location settings are inadequate, and cannot be fixed here. Fix in Settings."
                Log.e("BaseActivity", errorMessage)
                Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show()
                requestingLocationUpdates = false
            }
        }
        refreshLocationState()
    }

    private fun stopLocationUpdates() {
        if (!requestingLocationUpdates!!) {
            Log.d("BaseActivity", "stopLocationUpdates: updates never requested, no-op.")
            return
        }

        locationClient!!.removeLocationUpdates(locationCallback!!).addOnCompleteListener(
            this,
            OnCompleteListener<Void?> { task -> onStopUpdatesComplete(task) })
    }

    private fun onStopUpdatesComplete(task: Task<*>) {
        // The flag stays set, so that onResume starts the updates that onPause removed.
        ensureRequestingFlag()
    }

    private fun refreshLocationState() {
        ensureRequestingFlag()
        storeLocationCoordinates()
    }

    /**
     * Each value is read only if its key is present, so a missing key keeps the default set in
     * onCreate. The keys must match those written in onSaveInstanceState.
     */
    private fun restoreState(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            if (savedInstanceState.keySet().contains("requesting-location-updates")) {
                requestingLocationUpdates =
                    savedInstanceState.getBoolean("requesting-location-updates")
            }

            if (savedInstanceState.keySet().contains("location")) {
                currentLocation = savedInstanceState.getParcelable("location")
            }

            if (savedInstanceState.keySet().contains("last-updated-time-string")) {
                lastUpdatedTime = savedInstanceState.getString("last-updated-time-string")
            }

            refreshLocationState()
        }
    }

    private fun buildSettingsRequest() {
        val builder = LocationSettingsRequest.Builder()
        builder.addLocationRequest(locationRequest!!)
        settingsRequest = builder.build()
    }

    /**
     * Checks only fine location, while startLocationUpdates also accepts coarse. So onResume
     * treats a coarse-only grant as missing permission and asks again.
     */
    private fun hasFineLocationPermission(): Boolean {
        val state = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        return state == PackageManager.PERMISSION_GRANTED
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // These defaults come before restoreState because refreshLocationState, called inside it,
        // dereferences the flag with !!.
        requestingLocationUpdates = false
        lastUpdatedTime = ""

        restoreState(savedInstanceState)

        locationClient = LocationServices.getFusedLocationProviderClient(this)
        settingsClient = LocationServices.getSettingsClient(this)
        initLocationComponents()
    }

    private fun createLocationCallback() {
        locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                super.onLocationResult(locationResult)
                // Each delivery keeps the newest fix, stamps the current wall-clock time and
                // persists the coordinates at once.
                currentLocation = locationResult.lastLocation
                lastUpdatedTime = DateFormat.getTimeInstance().format(Date())
                storeLocationCoordinates()
            }
        }
    }

    private fun createLocationRequest() {
        locationRequest = LocationRequest()
        // Asks for a fix about every 2 s. It accepts fixes no faster than every 1 s, e.g. when
        // another app's request produces them more often.
        locationRequest!!.setInterval(2000L)
        locationRequest!!.setFastestInterval(1000L)
        locationRequest!!.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Request code 1 is the one passed to startResolutionForResult in handleSettingsFailure.
        if (requestCode == 1) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    // The flag is set before the permission check. So even when this returns
                    // without registering, the next onResume with fine permission starts updates.
                    requestingLocationUpdates = true
                    refreshLocationState()

                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        locationClient!!.requestLocationUpdates(locationRequest!!, locationCallback!!, Looper.myLooper()!!)
                        Log.i("BaseActivity", "User agreed to make required location settings changes.")
                    } else {
                        return
                    }
                }
                Activity.RESULT_CANCELED -> {
                    Log.i(
                        "BaseActivity",
                        "User chose not to make required location settings changes."
                    )
                    // Clearing the flag keeps onResume from restarting updates after the user
                    // declines.
                    requestingLocationUpdates = false
                    refreshLocationState()
                }
            }
        }
    }

    private fun openAppSettings(view: View) {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        // The package URI opens the system settings screen on this app's details page.
        // FLAG_ACTIVITY_NEW_TASK starts that screen as a separate task.
        val uri = Uri.fromParts("package", "com.priratix", null)
        intent.data = uri
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        try {
            Log.i("BaseActivity", "onRequestPermissionResult")
            if (requestCode == 34) {
                // An empty result means the request was interrupted, not denied, so nothing is
                // shown. On a grant, updates start only if the flag already asks for them. A
                // denial shows a snackbar whose action opens the app's settings page.
                if (grantResults.size <= 0) {
                    Log.i("BaseActivity", "User interaction was cancelled.")
                } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (requestingLocationUpdates!!) {
                        Log.i("BaseActivity", "Permission granted, updates requested, starting location updates")
                        startLocationUpdates()
                    }
                } else {
                    showPermissionSnackbar(
                        R.string.permission_denied_explanation,
                        R.string.settings,
                        View.OnClickListener {
                            openAppSettings(it)
                        }
                    )
                }
            }
        } catch (e : Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()

        // With the flag set and fine permission, updates restart. Without fine permission, the
        // permission is requested whatever the flag says. With permission but the flag clear,
        // nothing starts. The stored coordinates are refreshed in every case.
        if (requestingLocationUpdates!! && hasFineLocationPermission()) {
            startLocationUpdates()
        } else if (!hasFineLocationPermission()) {
            requestLocationPermission()
        }
        refreshLocationState()
    }

    /**
     * Stops location updates while the activity is paused.
     */
    override fun onPause() {
        super.onPause()
        // stopLocationUpdates returns early when the flag is false, so pausing before updates were
        // ever wanted leaves the location client untouched.
        stopLocationUpdates()
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        // The flag is saved with !!, which onCreate makes non-null. These three keys are what
        // restoreState reads back.
        savedInstanceState.putBoolean(
            "requesting-location-updates",
            requestingLocationUpdates!!
        )
        savedInstanceState.putParcelable("location", currentLocation)
        savedInstanceState.putString("last-updated-time-string", lastUpdatedTime)
        super.onSaveInstanceState(savedInstanceState)
    }

    /*----------------------------ANIMATIONS HANDLING-------------------------------------*/

    fun animateButtonZoomOut(activity: Activity?, button: AppCompatButton) {

        try {
            val animation = AnimationUtils.loadAnimation(activity, R.anim.button_zoom_out_animation)
            button.startAnimation(animation)
        } catch (exception: Resources.NotFoundException) {
            exception.printStackTrace()
        }

    }

    fun animateTextZoomOut(activity: Activity?, textView: TextView) {

        try {
            val animation = AnimationUtils.loadAnimation(activity, R.anim.button_zoom_out_animation)
            textView.startAnimation(animation)
        } catch (exception: Resources.NotFoundException) {
            exception.printStackTrace()
        }

    }

    protected fun initLocationComponents() {
        // Order matters: buildSettingsRequest needs the request, and startLocationUpdates needs
        // the callback, the request and the settings request.
        createLocationCallback()
        createLocationRequest()
        buildSettingsRequest()
        startLocationUpdates()
    }

    fun startUpdatesButtonHandler(view: View?) {
        // Acts only when updates are not already wanted, so repeated taps do not register the
        // callback twice.
        if (!requestingLocationUpdates!!) {
            requestingLocationUpdates = true
            ensureRequestingFlag()
            startLocationUpdates()
        }
    }

    fun stopUpdatesButtonHandler(view: View?) {
        // Stopping comes before clearing the flag. stopLocationUpdates returns early when the flag
        // is false, which would leave the callback registered.
        stopLocationUpdates()
        requestingLocationUpdates = false
    }

    /*----------------------KEYBOARD HANDLING-----------------------*/

    protected fun hideKeyboard() {
        // Uses this activity for both the input method service and the focused view. Nothing
        // happens when no view has focus or the focused view has no window token.
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        try {
            val currentFocus = getCurrentFocus()
            if (currentFocus != null && currentFocus.getWindowToken() != null) {
                imm.hideSoftInputFromWindow(
                    getCurrentFocus()!!.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /*----------------------------PROGRESS LOADER HANDLING-------------------------------------*/

    protected fun showProgressDialog(activity: Activity?) {
        try {
            // A held dialog is reused: if it is already showing, it is dismissed and shown again.
            // Otherwise one is built only for a non-null activity that is not finishing.
            if (progressDialog != null) {
                if (progressDialog!!.isShowing) {
                    progressDialog!!.dismiss()
                }
                progressDialog!!.show()
            } else {
                if (activity != null && !activity.isFinishing) {
                    progressDialog = CustomProgressDialog(activity)
                    progressDialog!!.show()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    protected fun dismissProgressDialog() {
        try {
            if (progressDialog != null && progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
            }
        } catch (ignored: Exception) {
        } finally {
            // Nulling the field in finally makes the next showProgressDialog build a new dialog
            // even when dismiss threw.
            progressDialog = null
        }
    }

    /*----------------------------SKELETON LOADER HANDLING-------------------------------------*/

    protected fun showSkeleton(activity: Activity?, view: View?, skeletonType : Int) {
        // Type 2 uses the invite row with a transparent-white shimmer. Type 1 and any other value
        // use the profile layout with shimmer_color.
        var layout = R.layout.activity_view_skeleton_profile
        var color = R.color.shimmer_color
        when (skeletonType) {
            1 -> {
                layout = R.layout.activity_view_skeleton_profile
                color = R.color.shimmer_color
            }
            2 -> {
                layout = R.layout.item_skeleton_invite
                color = R.color.transperent_white
            }
        }
        // The screen is stored so hideSkeleton can hide it. A second call replaces the stored
        // screen.
        skeletonScreen = Skeleton.bind(view)
            .load(layout)
            .duration(1000)
            .color(color)
            .angle(10)
            .show()
    }

    protected fun hideSkeleton() {
        skeletonScreen?.hide()
    }

    /*HANDLING LOCATIONS*/


    protected fun storeLocationCoordinates(): Boolean {
        // Returns false only when there is no fix. With a fix, the shared fields are always
        // updated, but preferences are written only when both coordinates are non-zero. For
        // example, latitude 0.0 with longitude 10.5 updates AppHelper, leaves the stored values
        // unchanged and still returns true.
        if (currentLocation != null) {
            AppHelper.lastLatitude = currentLocation!!.latitude
            AppHelper.lastLongitude = currentLocation!!.longitude

            if (AppHelper.lastLatitude != 0.0 && AppHelper.lastLongitude != 0.0) {
                PrefsHelper.put(AppHelper.LAST_LAT_KEY, AppHelper.lastLatitude.toString() + "")
                PrefsHelper.put(AppHelper.LAST_LONG_KEY, AppHelper.lastLongitude.toString() + "")
            }
        } else {
            return false
        }
        return true
    }
}
