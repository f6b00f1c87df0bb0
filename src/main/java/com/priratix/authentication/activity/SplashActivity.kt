/*
 * Decides where the app goes at launch. It checks the installed version against a live version
 * from the server, may ask for an update, and then sends the user to sign-in or home depending on
 * the session. onCreate binds the layout and presenter and calls init. With a network, init shows
 * the version and sends the version request; without one, it routes straight away. Server answers
 * come back through onAuthSuccess and onAuthFailure and are dispatched by request tag. Each
 * navigation method finishes this activity after starting the next screen.
 */
package com.priratix.authentication.activity

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import app.api.ApiUrls
import app.api.AuthListener
import app.api.WebServiceClient
import app.base.BaseLoadingActivity
import com.google.gson.Gson
import com.priratix.R
import com.priratix.authentication.home.view.HomeActivity
import com.priratix.authentication.login.view.activity.SignInActivity
import app.databinding.AppVersionBaseBinding
import location.LocationHelper
import app.login.StringResponseView
import app.login.StringResponsePresenter
import prefs.PrefsHelper
import rental.RentalInfoResponse
import app.lock.AppHelper
import app.lock.AppUtils
import app.lock.SessionManager
import version.VersionResponse
import viewmodel.ViewModelFactory

class SplashActivity : BaseLoadingActivity(), AuthListener, StringResponseView {

    /**
     * Session state read by routeByLoginState and cleared on sign-out. It is created in init,
     * which runs before any path that routes.
     */
    private lateinit var authHelper: SessionManager
    private lateinit var versionView: TextView
    private lateinit var viewModelSplash: StringResponsePresenter
    private lateinit var binding: AppVersionBaseBinding
    private lateinit var locationHelper: LocationHelper
    /**
     * Installed version name, set by showVersionName before the live version is requested, and
     * compared against it in handleVersionResponse.
     */
    private var versionName: String? = null
    private var updateDialog: Dialog? = null

    /**
     * Tags passed with web requests and matched in onAuthSuccess to pick the response handler.
     */
    private val liveVersionTag = "TAG_GET_LIVE_APP_VERSION"
    private val rentalInfoTag = "TAG_CALL_GET_CURRENT_RANTAL_INFO"
    private var latestVersion: String? = ""

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(
            this, R.layout.activity_splash_screen
        )
        viewModelSplash =
                androidx.lifecycle.ViewModelProvider(this, ViewModelFactory(this)).get(
                StringResponsePresenter::class.java
            )
        // The presenter gets this activity through setReference before the layout binding receives
        // it.
        viewModelSplash.setReference(this)
        binding.viewModel = viewModelSplash

        init()
    }

    private fun handleVersionResponse(response: String) {
        val versionData =
            Gson().fromJson(
                response,
                VersionResponse::class.java
            )

        // A result of 1 from forceUpdateIfRequired ends handling here, so this method routes
        // nowhere in that case.
        if (AppHelper.forceUpdateIfRequired(
                this,
                versionData.code
            ) == 1) return

        // An unsuccessful version response skips the update check and routes by the login state.
        if (!versionData.success) {
            routeByLoginState()
            return
        }

        latestVersion = versionData.latestVersion
        try {
            // A null, empty or not-older latest version goes on without an update; only an
            // installed version older than the live one shows the dialog. For example, installed
            // 2.0 against live 2.1 shows the dialog, while 2.1 against 2.1 does not.
            if (latestVersion == null) {
                proceedWithoutUpdate()
            } else if (latestVersion == "") {
                proceedWithoutUpdate()
            } else if (isOlderVersion(versionName!!, latestVersion!!)) {
                showUpdateDialog()
            } else {
                proceedWithoutUpdate()
            }
        } catch (e: Exception) {
            // A version part that is not a number, such as "2.0-beta", makes isOlderVersion throw.
            // The launch then goes on as if no update were needed.
            e.printStackTrace()
            proceedWithoutUpdate()
        }
    }

    /**
     * Compares dotted versions part by part, a missing part counting as 0, so 1.2.10 is older than
     * 1.3. A part that is not a number throws NumberFormatException.
     */
    private fun isOlderVersion(installed: String, live: String): Boolean {
        val installedParts = installed.split(".").map { it.toLong() }
        val liveParts = live.split(".").map { it.toLong() }
        for (i in 0 until maxOf(installedParts.size, liveParts.size)) {
            val installedPart = installedParts.getOrElse(i) { 0L }
            val livePart = liveParts.getOrElse(i) { 0L }
            if (installedPart != livePart) return installedPart < livePart
        }
        return false
    }

    private fun handleRentalInfoResponse(response: String) {
        val rentalInfo =
            Gson().fromJson(
                response,
                RentalInfoResponse::class.java
            )

        if (AppHelper.forceUpdateIfRequired(
                this,
                rentalInfo.code
            ) == 1) return

        // A failed rental lookup shows the server message, clears the session and all stored
        // preferences and restarts at sign-in.
        if (!rentalInfo.success) {
            AppHelper.showShortFailureToast(this, rentalInfo.message)
            signOutToSignIn()
            return
        }

        // The no-data case and the empty-bookings case both store BOOKING_RUNNING as "0" before
        // navigateHome. navigateHome then computes receiptShown as false.
        if (!rentalInfo.hasData) {
            PrefsHelper.setString("BOOKING_RUNNING", "0")
            navigateHome()
            return
        }

        // With hasData true, a null bookings list throws at the forced access, and onAuthSuccess
        // only prints the exception.
        val bookings = rentalInfo.bookings!!
        // Only the first booking's id is stored. This path opens HomeActivity without the
        // showCovid extra, the CLEAR_TOP flag or the booking-type preferences that navigateHome
        // sets.
        if (bookings.isNotEmpty()) {
            PrefsHelper.setString(
                "booking_ids",
                rentalInfo.bookings!![0].bookingId
            )
            PrefsHelper.setBoolean(
                "CURRENT_RANTAL_INFO_RNNING",
                true
            )
            PrefsHelper.setString("BOOKING_RUNNING", "1")
            startActivity(Intent(this@SplashActivity, HomeActivity::class.java))
            finish()
        } else {
            PrefsHelper.setString("BOOKING_RUNNING", "0")
            navigateHome()
        }
    }

    private fun navigateHome() {
        PrefsHelper.setString(AppHelper.bikeBookingTypePref, AppHelper.bookingTypeCode)
        PrefsHelper.setString(AppHelper.kubeBookingTypePref, "")
        val intent = Intent(this@SplashActivity, HomeActivity::class.java)
        // True only when BOOKING_RUNNING is not "0" (compared ignoring case) and obj_id is
        // non-empty. For example, "1" with obj_id "x" gives true, while "0" gives false whatever
        // obj_id holds.
        AppHelper.receiptShown =
            !PrefsHelper.getString("BOOKING_RUNNING", "0").equals(
                "0",
                true
            ) && PrefsHelper.getString("obj_id", "") != ""
        intent.putExtra("showCovid", true)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        finish()
    }

    private fun navigateToSignIn() {
        val intent = Intent(this@SplashActivity, SignInActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        finish()
    }

    private fun showUpdateDialog() {
        val dialogBuilder = AlertDialog.Builder(this)
        dialogBuilder.setTitle(resources.getString(R.string.koloni_update_title))
        dialogBuilder.setPositiveButton(
            resources.getString(R.string.koloni_update_button),
            this::openPlayStore
        )
        dialogBuilder.setNegativeButton(
            resources.getString(R.string.cancel),
            this::onUpdateCancelled
        )
        // Non-cancelable, so back or an outside tap cannot dismiss it; each button ends this
        // activity.
        dialogBuilder.setCancelable(false)
        updateDialog = dialogBuilder.show()
    }

    private fun openPlayStore(dialog: DialogInterface, which: Int) {
        try {
            // The market URI opens the store app. If starting it throws, for example when no app
            // handles that scheme, the web store page for this package is opened instead.
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=com.priratix")
                )
            )
        } catch (anfe: Exception) {
            anfe.printStackTrace()
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(
                        "http://play.google.com/store/apps/details?id=$packageName"
                    )
                )
            )
        }
        dialog.dismiss()
        finish()
    }

    /**
     * Declining the update shows a message and closes the splash without routing anywhere.
     */
    private fun onUpdateCancelled(dialog: DialogInterface, which: Int) {
        AppUtils.showFailureToast(
            this,
            resources.getString(R.string.koloni_update_message)
        )
        finish()
    }

    private fun init() {
        try {
            // A failure while reading the version name is printed, and startup continues.
            AppHelper.versionName = AppHelper.getAppVersionName(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        versionView =
            findViewById<TextView>(R.id.tvVersion)
        authHelper = SessionManager(this)

        // Offline, the version check is skipped entirely and the app routes at once. The toast is
        // shown after navigation has already been started.
        if (AppHelper.isNetworkAvailable(this)) {
            showVersionName()
            fetchLiveVersion()
        } else {
            proceedWithoutUpdate()
            AppUtils.showFailureToast(
                this,
                resources.getString(R.string.please_check_internet)
            )
        }
    }

    private fun routeByLoginState() {
        // Sign-in when there is no session, home otherwise.
        if (!authHelper.isLoggedIn()) navigateToSignIn() else navigateHome()
    }

    private fun proceedWithoutUpdate() {
        // Every path that goes on without an update starts the location lookup before routing.
        initLocation()
        routeByLoginState()
    }

    private fun signOutToSignIn() {
        authHelper.logout()
        PrefsHelper.clear()
        // CLEAR_TASK together with NEW_TASK replaces the whole task, so no earlier screen stays on
        // the back stack after sign-out.
        startActivity(
            Intent(this, SignInActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
        finish()
    }

    private fun showVersionName() {
        val packageManager = this.packageManager
        var packageInfo: PackageInfo? = null

        try {
            packageInfo = packageManager.getPackageInfo(this.packageName, 0)
        } catch (e1: PackageManager.NameNotFoundException) {
            e1.printStackTrace()
        }

        // Read before the network request so that handleVersionResponse has a value to compare
        // against.
        versionName = packageInfo!!.versionName
        versionView.text = versionName
    }

    private fun fetchLiveVersion() {
        val url = ApiUrls.apiVersionUrl

        WebServiceClient.getRequest(
            this,
            url,
            liveVersionTag,
            this
        )
    }

    private fun initLocation() {
        locationHelper = LocationHelper(this)
        // The callback copies the coordinates into shared fields on AppHelper.
        locationHelper.start { latitude, longitude, serviceable ->
            storeLocation(latitude, longitude, serviceable)
        }
    }

    private fun storeLocation(latitude: Double, longitude: Double, serviceable: Boolean) {
        AppHelper.lastLatitude = latitude
        AppHelper.lastLongitude = longitude
    }

    override fun showMessage(error: String) {
        AppUtils.showFailureToast(
            this,
            error
        )
    }

    /**
     * Parsing errors are printed; a version response that cannot be read routes as one without an
     * update.
     */
    override fun onAuthSuccess(response: String, tag: String) {
        // Only the rental-info branch dismisses the loading dialog, and responses with other tags
        // are ignored.
        if (tag == rentalInfoTag) {
            try {
                dismissLoadingDialogForActivity(this)
                handleRentalInfoResponse(response)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        } else if (tag == liveVersionTag) {
            try {
                handleVersionResponse(response)
            } catch (e: Exception) {
                e.printStackTrace()
                proceedWithoutUpdate()
            }
        }
    }

    /**
     * A failed request shows a toast, then routes as when offline.
     */
    override fun onAuthFailure(response: String, tag: String) {
        // The response text becomes the toast message, whichever request tag failed.
        AppUtils.showFailureToast(
            this,
            response
        )
        proceedWithoutUpdate()
    }
}
