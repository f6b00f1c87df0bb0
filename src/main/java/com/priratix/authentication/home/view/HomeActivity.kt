/*
 * Hosts the signed-in home screen: a drawer menu whose rows swap fragments into
 * R.id.fragment_container, a drawer header filled from the profile endpoint, and the referral,
 * receipt and penalty dialogs. Startup runs through onCreate and init, which bind the layout and
 * view model, check the session, start the tracking service, fetch the profile and refresh the
 * view model. Network results come back through onAuthSuccess, keyed by the tag each request was
 * sent with. The profile handler copies user fields into PrefsHelper, and the drawer and profile
 * header are redrawn from there. Each menu handler recolors the menu rows, highlighting the chosen
 * one, before replacing the fragment.
 */
package com.priratix.authentication.home.view

import android.Manifest
import android.app.ActivityManager
import android.app.Dialog
import android.bluetooth.BluetoothAdapter
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Paint
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.ScrollView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider

import app.api.ApiUrls
import app.api.AuthListener
import app.api.WebServiceClient
import app.base.LocationActivity
import model.BookingFinishResponse
import callbacks.RentalPenaltyCallbacks
import callbacks.RideReceiptCallbacks
import app.databinding.ActivityHomeBinding
import home.HomeListener
import home.HomeViewModel
import app.bradeto.ReferralFragment
import json.JsonParser
import app.ui.listener.ReferralShareListener
import model.ApiResponse
import com.gun0912.tedpermission.PermissionListener
import prefs.PrefsHelper
import app.profile.ProfileFragment
import app.profile.SettingsFragment
import app.referral.ReferralListener
import app.rental.ui.HomeMapFragment
import app.rental.ui.UserRentalFragment
import com.gun0912.tedpermission.normal.TedPermission
import typed.TypedListFragment
import app.user.DashboardResponse
import app.user.UserDetails
import app.lock.AppHelper
import app.lock.AppUtils
import app.lock.PrefKeys
import app.lock.SessionManager
import viewmodel.ViewModelFactory

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.tasks.Task
import com.priratix.R
import com.priratix.authentication.activity.Covid19InstructionActivity
import com.priratix.authentication.login.view.activity.SignInActivity
import com.priratix.booking.bottomsheet.DialogRentalEnd
import com.priratix.booking.bottomsheet.DialogRentalEndPenaltyView
import com.priratix.booking.bottomsheet.DialogRideReceipt
import com.priratix.booking.bottomsheet.DialogRideReceiptForLockers
import com.priratix.invitenearn.dialog.DialogShareReferralCode
import com.priratix.profile.activity.EditUserProfileActivity
import com.priratix.profile.activity.PaymentInformationActivity
import com.priratix.reportissue.activity.ReportAllIssueDialogActivity
import com.priratix.service.TrackLocatonForegroundService
import com.pritazo.linkaapikit.module.helpers.BLEHelpers

import nl.psdcompany.duonavigationdrawer.views.DuoDrawerLayout
import nl.psdcompany.duonavigationdrawer.views.DuoMenuView

/**
 * Implements several callback interfaces so that the network client, the view model, the receipt
 * and penalty dialogs and the referral dialogs can all report back to this one activity; the
 * overridden methods below are those entry points.
 */
class HomeActivity : LocationActivity(),
    AuthListener, RideReceiptCallbacks, ReferralShareListener,
    RentalPenaltyCallbacks,HomeListener {
    /**
     * Looks up its views in its initializers, so it can only be built after setContentView has
     * run; init creates it after onCreate has bound the layout, and building it earlier would
     * leave findViewById returning null for these non-null properties.
     */
    private inner class DrawerHolder {
        val drawerLayout: DuoDrawerLayout =
            findViewById<DuoDrawerLayout>(R.id.drawer)
        /**
         * The cast to DuoMenuView throws ClassCastException if the drawer's menu view is of
         * another type.
         */
        val menuView: DuoMenuView = drawerLayout.getMenuView() as DuoMenuView
        val toolbar: Toolbar =
            this@HomeActivity.findViewById<Toolbar>(R.id.toolbar)
    }



    /**
     * Read by onDrawerToggle, resetDrawerState and updateToolbarForFragment; reading it before
     * init assigns it throws UninitializedPropertyAccessException, which resetDrawerState and
     * updateToolbarForFragment catch and print.
     */
    private lateinit var drawerHolder: DrawerHolder
    /**
     * Created in init and used by signOut to end the stored session before preferences are
     * cleared.
     */
    private lateinit var sessionHelper: SessionManager

    /**
     * Set to true when onResume finds AppUtils.networkCheckEnabled set, and that shared flag is
     * cleared at the same moment, so the switch happens once per setting of the flag.
     */
    private var resumedFromBackground = false

    /**
     * Rebuilt on each showReferralDialog call; the close button, a successful submit and an
     * offline submit dismiss it through !!, so these paths depend on showReferralDialog having run
     * first.
     */
    private var referralDialog: Dialog? = null
    /**
     * True for the two seconds after a first back press on the map page; a second press inside
     * that window closes the activity.
     */
    private var exitPending = false
    /**
     * Built once in init with this activity as its share listener; the reply to fetchReferralCode
     * is handed to it through showResponse.
     */
    private lateinit var shareReferralDialog: DialogShareReferralCode
    /**
     * Set from outside through setReferralListener; onReferralSubmitClick dereferences it with !!
     * when hasReferralInput is true, so a listener must be registered before that happens.
     */
    private var referralListener: ReferralListener? = null


    private lateinit var binding: ActivityHomeBinding
    private lateinit var homeViewModel: HomeViewModel
    /**
     * Starts false; onReferralSubmitClick forwards the typed code to referralListener only while
     * this is true and clears the input field either way.
     */
    private var hasReferralInput = false
    /**
     * Filled with the first user entry of the profile response or by updateUserProfile;
     * onEditProfileClick refuses to open the editor while it is null.
     */
    private var currentUser: UserDetails? = null
    /**
     * Each request tag here is passed to WebServiceClient with its request and matched again in
     * onAuthSuccess to pick the handler: profileTag by fetchProfile, referralRequestTag by
     * submitReferral and inviteCodeTag by fetchReferralCode.
     */
    private val profileTag = "VIEW_PROFILE_TAG"
    private val referralRequestTag = "REFERRAL_REQUEST_TAG"
    /**
     * Responses carrying this tag are accepted by onAuthSuccess and produce no action.
     */
    private val trackLockLogTag = "TRACK_LOCK_LOG_DETAILS_TAG"
    private val submitRatingTag = "TAG_SUBMIT_RATING"
    private val inviteCodeTag = "TAG_INVITE_CODE"

    /**
     * Written in the loop of handleProfileResponse from each user entry, so after a response they
     * hold values from the last entry.
     */
    private var selectedUserId = ""
    private var selectedUserImage = ""
    private var selectedUserName = ""



    /**
     * Stores the token under LOGIN_USER_PAYMENT_TOKEN, where handleProfileResponse looks for it;
     * on a signup launch (intent has is_signup) it also closes the loader and opens
     * PaymentInformationActivity with profile_completed set to false.
     */
    override fun onPaymentTokenReceived(response: ApiResponse) {
        PrefsHelper.putString("LOGIN_USER_PAYMENT_TOKEN",response.token)
        if (intent != null) {
            if (intent.hasExtra("is_signup")) {
                dismissProgressDialog()
                val paymentIntent = Intent(this@HomeActivity, PaymentInformationActivity::class.java)
                paymentIntent.putExtra("profile_completed", false)
                startActivity(paymentIntent)
            }
        }
    }

    /**
     * Dispatches a successful response on the tag it was sent with; every branch runs inside its
     * own try, so a parse error or a failed !! in a handler is printed and the screen stays as it
     * was, and a tag matching no branch is ignored.
     */
    override fun onAuthSuccess(response: String, tag: String) {
        when (tag) {
            profileTag -> {
                try {
                    dismissProgressDialog()
                    handleProfileResponse(response)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // No loader is dismissed here because handleReferralSubmitted does that as its first
            // step.
            referralRequestTag -> {
                try {
                    handleReferralSubmitted(response)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            submitRatingTag -> {
                try {
                    dismissProgressDialog()
                    handleReferralStatus(response)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // The skeleton removed here is the one attachScrollView put up before
            // fetchReferralCode was sent.
            inviteCodeTag  -> {
                try {
                    hideSkeleton()
                    dismissProgressDialog()
                    handleReferralResponse(response)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            trackLockLogTag -> { }
        }
    }

    /**
     * Only the progress dialog is closed; no message is shown and any skeleton, dialog or flag set
     * before the request is left in place.
     */
    override fun onAuthFailure(response: String, tag: String) {
        dismissProgressDialog()
    }

    /**
     * Builds the shared text from three string resources around the code: for code ABC12 it is a
     * newline, the share message, a blank line, " Referral code : ABC12", a blank line, the first
     * store link, a blank line and the second store link. Only Resources.NotFoundException from
     * the getString calls is caught.
     */
    override fun shareReferralCode(code: String, imagePath: String, details: String) {
        try {
            val shareBody =
                "\n" + resources.getString(R.string.referral_share_text) + "\n\n Referral code : " + code + "\n\n" + resources.getString(
                    R.string.play_store_link
                ) + "\n\n" + resources.getString(R.string.app_store_link)
            // Wrapped in a chooser so the user picks the target app each time, with the app name
            // as both subject and chooser title.
            val sharingIntent = Intent(Intent.ACTION_SEND)
            sharingIntent.type = "text/plain"
            sharingIntent.putExtra(
                Intent.EXTRA_SUBJECT,
                resources.getString(R.string.app_name)
            )
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
            startActivity(
                Intent.createChooser(
                    sharingIntent,
                    resources.getString(R.string.app_name)
                )
            )
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * Each drawer handler like this one hides the profile header and clears AppHelper.trueFlag
     * before switching fragments; onProfileClick is the one that makes the header visible instead.
     */
    override fun onHomeClick() {
        binding.profilePageHeader.setVisibility(View.GONE)
        AppHelper.trueFlag = false
        showHomeFragment()
    }

    override fun onSettingsClick() {
        binding.profilePageHeader.setVisibility(View.GONE)
        AppHelper.trueFlag = false
        showMenuFragment()
    }

    override fun onHaveCode() {
        showReferralDialog()
    }

    /**
     * The keyboard is hidden first so it does not stay over the drawer when it slides open.
     */
    override fun onDrawerToggle() {
        hideKeyboard()
        if (drawerHolder.drawerLayout.isDrawerOpen()) {
            drawerHolder.drawerLayout.closeDrawer()
        } else {
            drawerHolder.drawerLayout.openDrawer()
        }
    }

    /**
     * Plays the zoom-out animation on every tap, even offline, and opens the referral share flow
     * only when a network is available.
     */
    override fun onGiftClick() {
        animateTextZoomOut(this, binding.tvGiftText)
        if (AppHelper.isNetworkAvailable(this)) {
            handleGiftClick()
        } else {
            AppUtils.showFailureToast(this, resources.getString(R.string.please_check_internet))
        }
    }

    /**
     * Puts a skeleton over the given scroll view, with 2 passed through to showSkeleton, then
     * requests the referral code; the inviteCodeTag branch of onAuthSuccess and onAckSuccess
     * remove the skeleton again.
     */
    override fun attachScrollView(scrollView: ScrollView) {
        if (AppHelper.isNetworkAvailable(this)) {
            showSkeleton(this, scrollView, 2)
            fetchReferralCode()
        } else {
            AppUtils.showFailureToast(this, getString(R.string.please_check_internet))
        }
    }

    /**
     * Sends the stored userId, or an empty string if none is stored, as user_id; the reply is
     * matched by inviteCodeTag.
     */
    private fun fetchReferralCode() {
        val params = HashMap<String, String>()
        params["user_id"] = "${PrefsHelper.getString("userId", "")}"
        WebServiceClient.postRequest(this, ApiUrls.userReferralCodeUrl, params, inviteCodeTag, this)
    }

    /**
     * Results are passed on only when the container holds a HomeMapFragment; the Bluetooth enable
     * request started with request code 1 in startBleAndLocationService also arrives here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val fragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
        (fragment as? HomeMapFragment)?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCovidBannerClose() {
        binding.covidBanner.setVisibility(View.GONE)
    }

    override fun onCovidInfoClick() {
        startActivity(Intent(this, Covid19InstructionActivity::class.java))
    }

    /**
     * Closes the drawer, then highlights the settings row and label and whitens every other row;
     * when SettingsFragment is already shown nothing is recolored or replaced, so repeated taps do
     * not rebuild it.
     */
    private fun showMenuFragment() {
        resetDrawerState()
        if (supportFragmentManager.findFragmentById(R.id.fragment_container) !is SettingsFragment) {
            binding.rentalMenuText.setTextColor(ContextCompat.getColor(this,R.color.color_white))
            binding.referralMenuText.setTextColor(ContextCompat.getColor(this,R.color.color_white))
            binding.settingsMenuText.setTextColor(ContextCompat.getColor(this,R.color.map_tab_selected_color))
            binding.rateMenuText.setTextColor(ContextCompat.getColor(this,R.color.color_white))
            binding.typedMenuText.setTextColor(ContextCompat.getColor(this,R.color.color_white))
            binding.rentalMenuLabel.setTextColor(ContextCompat.getColor(this,R.color.color_white))
            binding.referralMenuLabel.setTextColor(ContextCompat.getColor(this,R.color.color_white))
            binding.settingsMenuLabel.setTextColor(ContextCompat.getColor(this,R.color.map_tab_selected_color))
            binding.rateMenuLabel.setTextColor(ContextCompat.getColor(this,R.color.color_white))
            binding.typedMenuLabel.setTextColor(ContextCompat.getColor(this,R.color.color_white))
            binding.homeMenuText.setTextColor(ContextCompat.getColor(this,R.color.color_white))

            binding.otherMenuText.setTextColor(ContextCompat.getColor(this,R.color.color_white))
            binding.homeMenuLabel.setTextColor(ContextCompat.getColor(this,R.color.color_white))

            binding.otherMenuLabel.setTextColor(ContextCompat.getColor(this,R.color.color_white))


            // The fragment gets its activity reference before the transaction is committed, and it
            // is added with an empty tag, so fragments here are found by container id rather than
            // by tag.
            val settingsFragment = SettingsFragment()
            settingsFragment.setHomeActivity(this)
            supportFragmentManager.beginTransaction().replace(R.id.fragment_container, settingsFragment, "")
                .commit()
        }
    }

    /**
     * Sets every row and label to white with none highlighted; showSupportFragment uses it because
     * the profile page has no row of its own in this menu.
     */
    private fun showMenuFragmentTabs() {

        binding.homeMenuText.setTextColor(ContextCompat.getColor(this,R.color.color_white))
        binding.otherMenuText.setTextColor(ContextCompat.getColor(this,R.color.color_white))
        binding.homeMenuLabel.setTextColor(ContextCompat.getColor(this,R.color.color_white))
        binding.otherMenuLabel.setTextColor(ContextCompat.getColor(this,R.color.color_white))
        binding.rentalMenuText.setTextColor(ContextCompat.getColor(this,R.color.color_white))
        binding.referralMenuText.setTextColor(ContextCompat.getColor(this,R.color.color_white))
        binding.settingsMenuText.setTextColor(ContextCompat.getColor(this,R.color.color_white))
        binding.rateMenuText.setTextColor(ContextCompat.getColor(this,R.color.color_white))
        binding.typedMenuText.setTextColor(ContextCompat.getColor(this,R.color.color_white))
        binding.rentalMenuLabel.setTextColor(ContextCompat.getColor(this,R.color.color_white))
        binding.referralMenuLabel.setTextColor(ContextCompat.getColor(this,R.color.color_white))
        binding.settingsMenuLabel.setTextColor(ContextCompat.getColor(this,R.color.color_white))
        binding.rateMenuLabel.setTextColor(ContextCompat.getColor(this,R.color.color_white))
        binding.typedMenuLabel.setTextColor(ContextCompat.getColor(this,R.color.color_white))

    }

    /**
     * Passes currentUser serialized to JSON in the profile_data extra; offline, or with no loaded
     * user, a failure toast is shown instead.
     */
    override fun onEditProfileClick() {
        animateTextZoomOut(this, binding.tvEditProfile)
        if (AppHelper.isNetworkAvailable(this)) {
            if (currentUser != null) {
                val intent = Intent(this, EditUserProfileActivity::class.java)
                intent.putExtra("profile_data", JsonParser().toJson(currentUser))
                startActivity(intent)
            } else {
                AppUtils.showFailureToast(
                    this, resources.getString(
                        R.string.data_warning
                    )
                )
            }
        } else {
            AppUtils.showFailureToast(
                this, resources
                    .getString(R.string.please_check_internet)
            )
        }
    }

    /**
     * Shows the server message, wipes stored preferences and signs out; signOut clears preferences
     * a second time before opening the sign-in screen.
     */
    override fun onForceUpdate(response: ApiResponse) {
        AppUtils.showFailureToast(this, response.message.toString())
        PrefsHelper.clear()
        signOut()
    }

    override fun onRateAppClick() {
        AppHelper.trueFlag = false
        rateApp()
    }

    /**
     * Opens the page through showRideListFragment, which swaps in ReferralFragment and highlights
     * the referral row.
     */
    override fun onMembershipsClick() {
        binding.profilePageHeader.setVisibility(View.GONE)
        AppHelper.trueFlag = false
        showRideListFragment()
    }

    /**
     * Makes the profile header visible before the fragment swap, while the other drawer handlers
     * hide it.
     */
    override fun onProfileClick() {
        binding.profilePageHeader.visibility = View.VISIBLE
        AppHelper.trueFlag = false
        showSupportFragment()
    }

    /**
     * Unlike onTypeZeroClick, it leaves the profile header visibility and AppHelper.trueFlag as
     * they are before opening the type "1" list.
     */
    override fun onTypeOneClick() {
        openTypedFragmentIfNeeded("1")
    }

    override fun onTypeZeroClick() {
        binding.profilePageHeader.setVisibility(View.GONE)
        AppHelper.trueFlag = false
        openTypedFragmentIfNeeded("0")
    }

    override fun onRidesClick() {
        binding.profilePageHeader.visibility = View.GONE
        AppHelper.trueFlag = false
        showUserRentalFragment()
    }

    /**
     * The trim removes every leading and trailing character whose code is at or below a space,
     * control characters included; the field is emptied whether or not the code was forwarded.
     */
    override fun onReferralSubmitClick() {
        if (hasReferralInput) {
            referralListener!!.onItemSelected(binding.referralCodeInput.text.toString().trim { it <= ' ' })
        }
        binding.referralCodeInput.setText("")
    }

    /**
     * Redraws the profile header purely from PrefsHelper: the name shows the username when no
     * first name is stored, otherwise first and last name joined by a space, so first name Ana
     * with an empty last name gives "Ana ". The email row is shown only when an email is stored,
     * and the extra view is always hidden.
     */
    private fun bindUserProfile() {
        if (PrefsHelper.getString("first_name", "") == "") {
            binding.profileNameText.setText(PrefsHelper.getString("username", ""))
        } else {
            binding.profileNameText.setText(
                PrefsHelper.getString(
                    "first_name",
                    ""
                ) + " " + PrefsHelper.getString(
                    "last_name", ""
                )
            )
        }
        // Glide shows the same user icon while loading and on error; any exception from setting up
        // the load is printed rather than thrown.
        try {
            Glide.with(this).load(
                AppHelper.passThrough(
                    PrefsHelper.getString(
                        "profile_image", ""
                    )
                )
            ).apply(
                RequestOptions().placeholder(
                    R.mipmap.ic_user_icon_trans
                )
                    .error(
                        R.mipmap.ic_user_icon_trans
                    )
            ).into(
                binding.profileImageView
            )
        } catch (e1: Exception) {
            e1.printStackTrace()
        }
        if (PrefsHelper.getString("username", "") == "") {
            binding.profileUsernameText.setVisibility(View.GONE)
        } else {
            binding.profileUsernameText.setText(
                "User Name : " + PrefsHelper.getString(
                    "username",
                    ""
                )
            )
            binding.profileUsernameText.setVisibility(View.GONE)
        }
        if (PrefsHelper.getString("email_id", "") == "") {
            binding.profileEmailText.setVisibility(View.GONE)
        } else {
            binding.profileEmailText.setText(PrefsHelper.getString("email_id", ""))
            binding.profileEmailText.setVisibility(View.VISIBLE)
        }
        binding.profileExtraView.setVisibility(View.GONE)
    }

    /**
     * Runs from the delayed callback in handleBackPress to close the two-second exit window.
     */
    private fun clearBackPressFlag(activity: HomeActivity) {
        activity.exitPending = false
    }

    /**
     * The clicked view is not read; the dialog must already exist because of the !!.
     */
    private fun dismissReferralDialog(activity: HomeActivity, view: View) {
        activity.referralDialog!!.dismiss()
        AppHelper.trueFlag = false
    }

    /**
     * The userId is appended to the profile URL as a suffix, so an empty stored id leaves the bare
     * URL; the reply is routed by profileTag.
     */
    private fun fetchProfile() {
        val userId = PrefsHelper.getString("userId", "")
        WebServiceClient.getRequest(this, ApiUrls.profileDetailsUrl + userId, profileTag, this)
    }

    /**
     * Double-press exit: a press at 0 s sets exitPending and shows the warning, a press at 1.5 s
     * calls super.onBackPressed and finish, while a press at 2.5 s finds the flag already cleared
     * by the delayed callback and warns again.
     */
    private fun handleBackPress() {
        if (exitPending) {
            super.onBackPressed()
            finish()
        } else {
            exitPending = true
            AppUtils.showFailureToast(
                this, resources.getString(
                    R.string.warning_back_top_exit
                )
            )
            val activity = this
            Handler(Looper.getMainLooper()).postDelayed({
                this@HomeActivity.clearBackPressFlag(
                    activity
                )
            }, 2000)
        }
    }

    /**
     * Always shows the map first, then shows a result dialog only when the launch intent carries
     * booking_finished, response and at_hub together; with any of them missing the map is all that
     * changes.
     */
    private fun handleBookingFinishIntent() {
        AppHelper.trueFlag = false
        showHomeFragment()
        // The intent is dereferenced with !!, so this method expects the activity to have a launch
        // intent.
        if (intent!!.hasExtra("booking_finished")) {
            if (intent.hasExtra("response")) {
                if (intent.hasExtra("at_hub")) {
                    var gsonData: String
                    var paymentID: String
                    // at_hub "0" hands the raw response JSON and booking id to the penalty view,
                    // whose confirm and challenge choices come back through onConfirmPenalty and
                    // onChallengePenalty.
                    if (intent.getStringExtra("at_hub") == "0") {
                        gsonData = intent.getStringExtra("response").toString()
                        paymentID = intent.getStringExtra("booking_id").toString()
                        val dialogRentalEnd =
                            DialogRentalEndPenaltyView(
                                this, gsonData, paymentID, this
                            )
                        dialogRentalEnd.show()
                    } else {
                        gsonData = intent.getStringExtra("response").toString()
                        paymentID = intent.getStringExtra("booking_id").toString()
                        // Any other at_hub value parses the response here as a
                        // BookingFinishResponse and picks the dialog from its fields.
                        val responseData = JsonParser().fromJson(
                            gsonData,
                            BookingFinishResponse::class.java
                        )
                        // A count of "0" leads to a receipt and any other count to the
                        // ongoing-rentals message; type "1" uses DialogRideReceipt and other
                        // types, a missing bookingInfo included, use DialogRideReceiptForLockers.
                        // The fourth argument is true here, while onConfirmPenalty passes false.
                        if (responseData.count == "0") {
                            if (responseData.bookingInfo?.type == "1") {
                                val dialogRideReceipt = DialogRideReceipt(
                                    this, responseData,
                                    paymentID, true, this
                                )
                                dialogRideReceipt.show()
                            } else {
                                val dialogRideReceipt =
                                    DialogRideReceiptForLockers(
                                        this, responseData, paymentID, true, this
                                    )
                                dialogRideReceipt.show()
                            }
                        } else {
                            // Count "1" gives "You have 1 ongoing rental." and, for example, "3"
                            // gives "You have 3 ongoing rentals."
                            val msg = if (responseData.count.equals("1")) {
                                "You have " + responseData.count + " ongoing rental."
                            } else {
                                "You have " + responseData.count + " ongoing rentals."
                            }
                            val dialog = DialogRentalEnd(this, msg)
                            dialog.show()
                        }
                    }
                }
            }
        }
    }

    /**
     * When the referral highlight had been started, the tap is recorded under
     * HIGHLIGHT_REFERRAL_CLICKED and the ripple stopped before the share dialog opens.
     */
    private fun handleGiftClick() {
        if (PrefsHelper.getBoolean("HIGHLIGHT_REFERRAL_ANIMATION_START", false)) {
            PrefsHelper.putBoolean("HIGHLIGHT_REFERRAL_CLICKED", true)
            stopReferralHighlight()
        }
        showShareReferralDialog()
    }

    /**
     * Parses the dashboard reply, stops on a forced update or a false flag, then saves totals and
     * user fields to PrefsHelper, redraws the drawer header and stats, sets currentUser, and on a
     * signup launch moves on to payment setup.
     */
    private fun handleProfileResponse(response: String) {
        dismissProgressDialog()
        val dashboardResponse = JsonParser().fromJson(response, DashboardResponse::class.java)
        // A return value of 1 from forceUpdateIfRequired ends handling with nothing stored.
        if (AppHelper.forceUpdateIfRequired(this, dashboardResponse.forceToUpdate) == 1) {
            return
        }
        if (!dashboardResponse.flag) {
            AppUtils.showFailureToast(this, dashboardResponse.message)
            return
        }
        // Concatenating with "" turns each value into a String; a null field is stored as the text
        // "null".
        PrefsHelper.putString("total_miles", "" + dashboardResponse.miles)
        PrefsHelper.putString("total_calories", "" + dashboardResponse.calories)
        PrefsHelper.putString("total_ride", "" + dashboardResponse.rides)
        PrefsHelper.putString("covid_19_info_url", "" + dashboardResponse.covidUrl)
        // A missing userDetails list throws here, and onAuthSuccess catches it, so nothing after
        // this line runs.
        val userList = dashboardResponse.userDetails!!
        var url: String? = ""
        // Every entry writes the same preference keys, so with more than one entry the last one's
        // values remain; url likewise ends with the last entry's image.
        if (userList.size > 0) {
            for (i in userList.indices) {
                selectedUserId = userList[i].email
                selectedUserName = userList[i].isSocial
                PrefsHelper.putString(
                    "username",
                    "" + userList[i].username
                )
                PrefsHelper.putString(
                    "first_name",
                    "" + userList[i].firstName
                )
                PrefsHelper.putString(
                    "last_name",
                    "" + userList[i].lastName
                )
                PrefsHelper.putString(
                    "profile_image",
                    "" + userList[i].profileImage
                )
                PrefsHelper.putString(
                    "is_mobile_verified",
                    "" + userList[i].isMobileVerified
                )
                PrefsHelper.putString(
                    "user_mobile",
                    "" + userList[i].mobileNumber
                )
                PrefsHelper.putString(
                    "email_id",
                    "" + userList[i].email
                )
                url = userList[i].profileImage
            }
        }
        // Same name rule as bindUserProfile, applied to the drawer header.
        if (PrefsHelper.getString("first_name", "") == "") {
            binding.drawerUserNameText.setText(PrefsHelper.getString("username", ""))
        } else {
            binding.drawerUserNameText.setText(
                PrefsHelper.getString(
                    "first_name",
                    ""
                ) + " " + PrefsHelper.getString(
                    "last_name", ""
                )
            )
        }
        // A null or empty image URL sets the default user icon directly instead of starting a
        // Glide load.
        if (url != null && url != "") {
            Glide.with(this).load(
                AppHelper.passThrough(
                    url
                )
            ).apply(
                RequestOptions().placeholder(
                    R.mipmap.ic_user_icon_trans
                )
                    .error(
                        R.mipmap.ic_user_icon_trans
                    )
            ).into(
                binding.drawerUserImage
            )
        } else {
            binding.drawerUserImage.setImageResource(R.mipmap.ic_user_icon_trans)
        }
        binding.totalMilesText.text = dashboardResponse.miles
        binding.totalCaloriesText.text = dashboardResponse.calories
        binding.totalRidesText.text = dashboardResponse.rides.toString()
        // Rides are saved twice: as a string under total_ride above and as an Int under
        // TOTAL_RIDE_TAKEN here.
        PrefsHelper.putInt("TOTAL_RIDE_TAKEN", dashboardResponse.rides)
        // currentUser is the first entry, whereas the preference keys hold the last; with an empty
        // list this index throws after preferences and the drawer have already been updated, and
        // onAuthSuccess catches it.
        currentUser = dashboardResponse.userDetails!![0]
        bindUserProfile()
        // On a signup launch, an already stored payment token opens the payment screen now; with
        // no token the loader stays up while the view model refreshes, and onPaymentTokenReceived,
        // on the same signup launch, closes that loader and opens the payment screen.
        if (intent != null && intent.hasExtra("is_signup")) {
            val paymentToken = PrefsHelper.getString("LOGIN_USER_PAYMENT_TOKEN", "")
            if (paymentToken.isNotEmpty()) {
                val paymentIntent = Intent(this, PaymentInformationActivity::class.java)
                paymentIntent.putExtra("profile_completed", false)
                startActivity(paymentIntent)
            } else {
                showProgressDialog(this)
                refreshHomeData()
            }
        }
    }

    /**
     * Checks run in a fixed order also used by handleReferralSubmitted and handleReferralStatus: a
     * forced update stops silently, an inactive account shows the message and signs out, a failed
     * request shows the message, and only a success reaches shareReferralDialog.
     */
    private fun handleReferralResponse(response: String) {
        val apiResponse = JsonParser().fromJson(response, ApiResponse::class.java)

        if (AppHelper.forceUpdateIfRequired(this, apiResponse.forceToUpdate) == 1) return

        if (!apiResponse.isActive) {
            AppUtils.showFailureToast(this, apiResponse.message)
            signOut()
            return
        }

        if (!apiResponse.isSuccess) {
            AppUtils.showFailureToast(this, apiResponse.message)
            return
        }

        shareReferralDialog.showResponse(apiResponse)
    }

    /**
     * On success the code dialog is closed, a HomeMapFragment in the container is told to
     * hideContentAndResume, and the server message is shown; the dialog's !! relies on
     * showReferralDialog having created it.
     */
    private fun handleReferralSubmitted(response: String) {
        dismissProgressDialog()
        val apiResponse = JsonParser().fromJson(response, ApiResponse::class.java)
        if (AppHelper.forceUpdateIfRequired(this, apiResponse.forceToUpdate) == 1) {
            return
        }
        if (!apiResponse.isActive) {
            AppUtils.showFailureToast(this, apiResponse.message)
            signOut()
            return
        }
        if (!apiResponse.isSuccess) {
            AppUtils.showFailureToast(this, apiResponse.message)
            return
        }
        referralDialog!!.dismiss()
        val activeFragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
        if (activeFragment is HomeMapFragment) {
            activeFragment.hideContentAndResume()
        }
        AppUtils.showSuccessToast(this, apiResponse.message)
        }


    /**
     * Only reports problems: a successful reply produces no visible change.
     */
    private fun handleReferralStatus(response: String) {
        val apiResponse = JsonParser().fromJson(response, ApiResponse::class.java)
        if (AppHelper.forceUpdateIfRequired(this, apiResponse.forceToUpdate) == 1) return

        if (!apiResponse.isActive) {
            AppUtils.showFailureToast(this, apiResponse.message)
            signOut()
            return
        }

        if (!apiResponse.isSuccess) {
            AppUtils.showFailureToast(this, apiResponse.message)
        }
    }
    /**
     * Order matters: DrawerHolder needs the bound layout, initViews needs drawerHolder for the
     * toolbar, and the session check runs before the tracking service, the profile request with
     * loader and the view model refresh. setIntent is given the current intent, leaving it as it
     * was.
     */
    private fun init() {
        try {
            AppHelper.versionName = AppHelper.getAppVersionName(this)
        } catch (e1: Exception) {
            e1.printStackTrace()
        }
        sessionHelper = SessionManager(this)
        shareReferralDialog = DialogShareReferralCode(this, this)
        setIntent(intent)
        drawerHolder = DrawerHolder()
        initViews()

        setTitle("Sharely")

        signOutIfSessionEnded()
        startTrackingIfNeeded()
        loadProfile(true)
        refreshHomeData()
    }

    /**
     * Chooses the first page: a launch with the membership key opens ReferralFragment, and
     * anything else goes through handleBookingFinishIntent, which shows the map and any
     * booking-finish dialog.
     */
    private fun initViews() {
        setSupportActionBar(drawerHolder.toolbar)
        // OR-ing with UNDERLINE_TEXT_FLAG keeps the view's existing paint flags and adds the
        // underline.
        binding.underlinedLinkText.setPaintFlags(binding.underlinedLinkText.getPaintFlags() or Paint.UNDERLINE_TEXT_FLAG)
        if (intent != null && intent.hasExtra("showCovid") && intent.getBooleanExtra(
                "showCovid",
                false
            )
        ) {
            binding.covidBanner.setVisibility(View.GONE)
        } else {
            binding.covidBanner.setVisibility(View.GONE)
        }
        if (intent != null && intent.hasExtra(PrefKeys.buyMembershipKey)) {
            showRideListFragment()
        } else {
            handleBookingFinishIntent()
        }
    }

    /**
     * Scans the running services for one whose class name equals the given class; since Android
     * 8.0 the platform lists only the calling app's own services here.
     */
    private fun isServiceRunning(serviceClass: Class<*>): Boolean {
        val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (service in manager.getRunningServices(Int.MAX_VALUE)) {
            if (serviceClass.name == service.service.className) {
                return true
            }
        }
        return false
    }

    /**
     * Offline, only a toast is shown and no request is made; onResume passes false so its
     * background refresh shows no progress dialog.
     */
    private fun loadProfile(showLoader: Boolean) {
        if (AppHelper.isNetworkAvailable(this)) {
            if (showLoader) showProgressDialog(this)
            fetchProfile()
        } else {
            AppUtils.showFailureToast(this, resources.getString(R.string.please_check_internet))
        }
    }

    /**
     * Attached with addOnCompleteListener, so it runs whether the Google sign-out succeeded or
     * failed, and only logs.
     */
    private fun onSignOutSuccess(task: Task<Void>) {
        Log.e("gogle_signout_", "sucess")
    }

    /**
     * Passes the type in the "type" argument, which openTypedFragmentIfNeeded reads back to tell
     * the two lists apart.
     */
    fun openTypedFragment(typeValue: String) {
        val typedListFragment = TypedListFragment()
        typedListFragment.setHomeActivity(this)
        val bundle = Bundle()
        bundle.putString("type", typeValue)
        typedListFragment.setArguments(bundle)
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, typedListFragment, "")
            .commit()
    }

    /**
     * Opens the list only when the container is not already showing a TypedListFragment of this
     * type: showing type "0" and tapping type "1" compares "0" with "1" and replaces it, tapping
     * "0" again does nothing, and with another fragment shown the safe cast yields null, which
     * differs from any type.
     */
    fun openTypedFragmentIfNeeded(type: String) {
        resetDrawerState()
        if ((supportFragmentManager.findFragmentById(R.id.fragment_container) as? TypedListFragment)?.arguments?.getString("type") != type) {
            binding.rentalMenuText.setTextColor(ContextCompat.getColor(this,R.color.color_white))

            binding.referralMenuText.setTextColor(ContextCompat.getColor(this,R.color.color_white))

            binding.settingsMenuText.setTextColor(ContextCompat.getColor(this,R.color.color_white))

            binding.rateMenuText.setTextColor(ContextCompat.getColor(this,R.color.color_white))

            binding.typedMenuText.setTextColor(ContextCompat.getColor(this,R.color.map_tab_selected_color))

            binding.rentalMenuLabel.setTextColor(ContextCompat.getColor(this,R.color.color_white))

            binding.referralMenuLabel.setTextColor(ContextCompat.getColor(this,R.color.color_white))

            binding.settingsMenuLabel.setTextColor(ContextCompat.getColor(this,R.color.color_white))

            binding.rateMenuLabel.setTextColor(ContextCompat.getColor(this,R.color.color_white))

            binding.typedMenuLabel.setTextColor(ContextCompat.getColor(this,R.color.map_tab_selected_color))

            binding.homeMenuText.setTextColor(ContextCompat.getColor(this,R.color.color_white))

            binding.otherMenuText.setTextColor(ContextCompat.getColor(this,R.color.color_white))

            binding.homeMenuLabel.setTextColor(ContextCompat.getColor(this,R.color.color_white))

            binding.otherMenuLabel.setTextColor(ContextCompat.getColor(this,R.color.color_white))


            openTypedFragment(type)
        }
    }

    /**
     * Highlights the rate row, then tries the store app through a market URI; when no app handles
     * it, ActivityNotFoundException falls back to the store's web page for the same package name.
     * The flags open the store as a separate document task that is not kept in history.
     */
    private fun rateApp() {
        binding.rentalMenuText.setTextColor(ContextCompat.getColor(this,R.color.color_white))

        binding.referralMenuText.setTextColor(ContextCompat.getColor(this,R.color.color_white))

        binding.settingsMenuText.setTextColor(ContextCompat.getColor(this,R.color.color_white))

        binding.rateMenuText.setTextColor(ContextCompat.getColor(this,R.color.map_tab_selected_color))

        binding.typedMenuText.setTextColor(ContextCompat.getColor(this,R.color.color_white))

        binding.rentalMenuLabel.setTextColor(ContextCompat.getColor(this,R.color.color_white))

        binding.referralMenuLabel.setTextColor(ContextCompat.getColor(this,R.color.color_white))

        binding.settingsMenuLabel.setTextColor(ContextCompat.getColor(this,R.color.color_white))

        binding.rateMenuLabel.setTextColor(ContextCompat.getColor(this,R.color.map_tab_selected_color))

        binding.typedMenuLabel.setTextColor(ContextCompat.getColor(this,R.color.color_white))

        binding.homeMenuText.setTextColor(ContextCompat.getColor(this,R.color.color_white))

        binding.otherMenuText.setTextColor(ContextCompat.getColor(this,R.color.color_white))

        binding.homeMenuLabel.setTextColor(ContextCompat.getColor(this,R.color.color_white))

        binding.otherMenuLabel.setTextColor(ContextCompat.getColor(this,R.color.color_white))
        try {
            val appUrl = Uri.parse("market://details?id=" + this@HomeActivity.packageName)
            val appIntent = Intent(Intent.ACTION_VIEW, appUrl)
            appIntent.addFlags(
                Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_MULTIPLE_TASK or Intent.FLAG_ACTIVITY_NEW_DOCUMENT
            )
            startActivity(appIntent)
        } catch (e: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + this@HomeActivity.packageName)
                )
            )
        }
    }

    /**
     * Refreshes the cached version name before asking the view model to reload.
     */
    private fun refreshHomeData() {
        try {
            AppHelper.versionName = AppHelper.getAppVersionName(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        homeViewModel.refreshData()
    }

    /**
     * Passing null clears the listener.
     */
    fun setReferralListener(listener: ReferralListener?) {
        referralListener = listener
    }

    /**
     * Unlike the other page switches, it always builds and commits a new HomeMapFragment, even
     * when the map is already shown. A NOTIFICATION_RENTAL_PAUSE extra on the launch intent is
     * passed to the fragment as "isNotification".
     */
    private fun showHomeFragment() {
        resetDrawerState()
        binding.homeMenuText.setTextColor(ContextCompat.getColor(this, R.color.map_tab_selected_color))
        binding.rentalMenuText.setTextColor(ContextCompat.getColor(this, R.color.color_white))
        binding.referralMenuText.setTextColor(ContextCompat.getColor(this, R.color.color_white))
        binding.settingsMenuText.setTextColor(ContextCompat.getColor(this, R.color.color_white))
        binding.rateMenuText.setTextColor(ContextCompat.getColor(this, R.color.color_white))
        binding.typedMenuText.setTextColor(ContextCompat.getColor(this, R.color.color_white))





        binding.otherMenuText.setTextColor(ContextCompat.getColor(this, R.color.color_white))
        binding.homeMenuLabel.setTextColor(ContextCompat.getColor(this, R.color.map_tab_selected_color))
        binding.rentalMenuLabel.setTextColor(ContextCompat.getColor(this, R.color.color_white))
        binding.referralMenuLabel.setTextColor(ContextCompat.getColor(this, R.color.color_white))
        binding.settingsMenuLabel.setTextColor(ContextCompat.getColor(this, R.color.color_white))
        binding.rateMenuLabel.setTextColor(ContextCompat.getColor(this, R.color.color_white))
        binding.typedMenuLabel.setTextColor(ContextCompat.getColor(this, R.color.color_white))
        binding.otherMenuLabel.setTextColor(ContextCompat.getColor(this, R.color.color_white))
        val homeMapFragment = HomeMapFragment()
        homeMapFragment.setHomeActivity(this)
        if (intent.hasExtra("NOTIFICATION_RENTAL_PAUSE")) {
            val bundle = Bundle()
            bundle.putString(
                "isNotification",
                intent.getStringExtra("NOTIFICATION_RENTAL_PAUSE")
            )
            homeMapFragment.setArguments(bundle)
        }
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, homeMapFragment, "")
            .commit()
        // commit() schedules the transaction instead of running it at once, so
        // updateToolbarForFragment reads whichever fragment the container holds at that moment.
        try {
            updateToolbarForFragment()
        } catch (e1: Exception) {
            e1.printStackTrace()
        }
    }

    /**
     * Swaps in ReferralFragment, with the referral row and label highlighted, unless it is already
     * shown.
     */
    private fun showRideListFragment() {
        resetDrawerState()
        if (supportFragmentManager.findFragmentById(R.id.fragment_container) !is ReferralFragment) {

                binding.rentalMenuText.setTextColor(ContextCompat.getColor(this,R.color.color_white))
                binding.referralMenuText.setTextColor(ContextCompat.getColor(this,R.color.map_tab_selected_color))
                binding.settingsMenuText.setTextColor(ContextCompat.getColor(this,R.color.color_white))
                binding.rateMenuText.setTextColor(ContextCompat.getColor(this,R.color.color_white))
                binding.typedMenuText.setTextColor(ContextCompat.getColor(this,R.color.color_white))
                binding.rentalMenuLabel.setTextColor(ContextCompat.getColor(this,R.color.color_white))
                binding.referralMenuLabel.setTextColor(ContextCompat.getColor(this,R.color.map_tab_selected_color))
                binding.settingsMenuLabel.setTextColor(ContextCompat.getColor(this,R.color.color_white))
                binding.rateMenuLabel.setTextColor(ContextCompat.getColor(this,R.color.color_white))
                binding.typedMenuLabel.setTextColor(ContextCompat.getColor(this,R.color.color_white))
                binding.homeMenuText.setTextColor(ContextCompat.getColor(this,R.color.color_white))
                binding.otherMenuText.setTextColor(ContextCompat.getColor(this,R.color.color_white))
                binding.homeMenuLabel.setTextColor(ContextCompat.getColor(this,R.color.color_white))
                binding.otherMenuLabel.setTextColor(ContextCompat.getColor(this,R.color.color_white))



            val referralFragment = ReferralFragment()
            referralFragment.setHomeActivity(this)
            supportFragmentManager.beginTransaction().replace(R.id.fragment_container, referralFragment, "")
                .commit()
        }
    }

    /**
     * Builds a fresh non-cancelable dialog each time, so back presses and outside taps do not
     * close it; only the close button, a successful submit or an offline submit do.
     * isShowReferalDialog is set to "1" just before it opens.
     */
    fun showReferralDialog() {
        referralDialog = Dialog(this)
        referralDialog!!.setCancelable(false)
        referralDialog!!.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE)
        referralDialog!!.setContentView(R.layout.dialog_referal_alert)
        val window = referralDialog!!.window
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        val edtReferralCode: EditText = referralDialog!!.findViewById<EditText>(R.id.edtReferralCode)
        val btnSubmit: AppCompatButton =
            referralDialog!!.findViewById<AppCompatButton>(R.id.btnSubmit)
        val activity = this
        referralDialog!!.findViewById<ImageView>(R.id.imgClose)
            .setOnClickListener { view ->
                this@HomeActivity.dismissReferralDialog(
                    activity,
                    view
                )
            }
        btnSubmit.setOnClickListener { view ->
            this@HomeActivity.submitReferralFromDialog(
                activity,
                btnSubmit,
                edtReferralCode,
                view
            )
        }
        PrefsHelper.putString("isShowReferalDialog", "1")
        referralDialog!!.show()
    }

    /**
     * Whitens all rows, since the profile page has no highlighted row, and swaps in
     * ProfileFragment unless it is already shown.
     */
    private fun showSupportFragment() {
        resetDrawerState()
        showMenuFragmentTabs()
        if (supportFragmentManager.findFragmentById(R.id.fragment_container) !is ProfileFragment) {
            val profileFragment = ProfileFragment()
            profileFragment.setHomeActivity(this)
            supportFragmentManager.beginTransaction().replace(R.id.fragment_container, profileFragment, "")
                .commit()
        }
    }

    /**
     * Reuses the single dialog instance created in init.
     */
    fun showShareReferralDialog() {
        shareReferralDialog.show()
    }

    /**
     * Swaps in UserRentalFragment with the rental row and label highlighted, unless it is already
     * shown.
     */
    private fun showUserRentalFragment() {
        resetDrawerState()
        if (supportFragmentManager.findFragmentById(R.id.fragment_container) !is UserRentalFragment) {
            binding.rentalMenuText.setTextColor(ContextCompat.getColor(this,R.color.map_tab_selected_color))
            binding.referralMenuText.setTextColor(ContextCompat.getColor(this,R.color.color_white))
            binding.settingsMenuText.setTextColor(ContextCompat.getColor(this,R.color.color_white))
            binding.rateMenuText.setTextColor(ContextCompat.getColor(this,R.color.color_white))
            binding.typedMenuText.setTextColor(ContextCompat.getColor(this,R.color.color_white))
            binding.homeMenuText.setTextColor(ContextCompat.getColor(this,R.color.color_white))
            binding.otherMenuText.setTextColor(ContextCompat.getColor(this,R.color.color_white))
            binding.rentalMenuLabel.setTextColor(ContextCompat.getColor(this,R.color.map_tab_selected_color))
            binding.referralMenuLabel.setTextColor(ContextCompat.getColor(this,R.color.color_white))
            binding.settingsMenuLabel.setTextColor(ContextCompat.getColor(this,R.color.color_white))
            binding.rateMenuLabel.setTextColor(ContextCompat.getColor(this,R.color.color_white))
            binding.typedMenuLabel.setTextColor(ContextCompat.getColor(this,R.color.color_white))
            binding.homeMenuLabel.setTextColor(ContextCompat.getColor(this,R.color.color_white))
            binding.otherMenuLabel.setTextColor(ContextCompat.getColor(this,R.color.color_white))
            val userRentalFragment = UserRentalFragment()
            userRentalFragment.setHomeActivity(this)
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, userRentalFragment, "")
                .commit()
        }
    }

    /**
     * Google sign-out runs asynchronously and is not awaited; the tracking service is stopped, the
     * stored session ended and preferences cleared, then the sign-in screen opens in a new cleared
     * task and this activity finishes, so back cannot return here.
     */
    private fun signOut() {
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build()
        GoogleSignIn.getClient(this, gso).signOut()
            .addOnCompleteListener { onSignOutSuccess(it) }
        stopLocationService()
        sessionHelper.logout()
        PrefsHelper.clear()
        startActivity(
            Intent(this@HomeActivity, SignInActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
        finish()
    }

    /**
     * Signs out when launched from a notification that carries a booking id while no userId is
     * stored.
     */
    private fun signOutIfSessionEnded() {
        if (intent == null) return

        if (intent.hasExtra(PrefKeys.notificationBookingIdKey)
            && PrefsHelper.getString("userId", "") == ""
        ) {
            signOut()
        }
    }

    /**
     * The two try blocks are independent, so a Bluetooth failure does not prevent the service
     * start. If BLEHelpers returns an adapter that is disabled, the user is asked to enable it
     * with request code 1.
     */
    private fun startBleAndLocationService() {
        try {
            val bluetoothAdapter: BluetoothAdapter? =
                BLEHelpers.checkBLESupportForAdapter(this)
            if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled) {
                startActivityForResult(
                    Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE),
                    1
                )
            }
        } catch (e1: Exception) {
            e1.printStackTrace()
        }
        try {
            // Kotlin's && binds tighter than ||, so this reads as: userId stored, or else the
            // booking_ids test combined with a non-empty object_ids.
            if (PrefsHelper.getString(
                    "userId", ""
                ) != "" || (PrefsHelper.getString(
                    "booking_ids", ""
                ) != "" || PrefsHelper.getString("booking_ids", "") != "0") && PrefsHelper.getString(
                    "object_ids", ""
                ) != ""
            ) {
                // Returns early when the service is already running so a second start is not sent.
                if (isServiceRunning(TrackLocatonForegroundService::class.java)) return

                val intent = Intent(
                    this, TrackLocatonForegroundService::class.java
                )
                intent.putExtra("service", true)
                // From Android 8.0 the service is started with startForegroundService, which
                // requires it to call startForeground shortly after starting; earlier versions use
                // startService.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(intent)
                } else {
                    startService(intent)
                }
            }
        } catch (e1: Exception) {
            e1.printStackTrace()
        }

    }

    /**
     * Only delegates to startBleAndLocationService.
     */
    private fun startTrackingIfNeeded() {
        startBleAndLocationService()
    }

    /**
     * Records HIGHLIGHT_REFERRAL_ANIMATION_START, which handleGiftClick checks, and starts the
     * ripple only if it is not already running.
     */
    fun startReferralHighlight() {
        PrefsHelper.putBoolean("HIGHLIGHT_REFERRAL_ANIMATION_START", true)
        if (!binding.referralHighlight.isRippleAnimationRunning()) {
            binding.referralHighlight.startRippleAnimation()
        }
    }

    /**
     * Nothing is sent when the service is not running. On Android 8.0 and later the running
     * service gets an intent with service set to false through startForegroundService instead of
     * being stopped directly; earlier versions call stopService.
     */
    private fun stopLocationService() {
        try {
            if (isServiceRunning(TrackLocatonForegroundService::class.java)) {
                val intent = Intent(
                    this,
                    TrackLocatonForegroundService::class.java
                )
                intent.putExtra("service", false)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(intent)
                } else {
                    stopService(intent)
                }
            }
        } catch (e1: Exception) {
            e1.printStackTrace()
        }
    }

    fun stopReferralHighlight() {
        if (binding.referralHighlight.isRippleAnimationRunning()) {
            binding.referralHighlight.stopRippleAnimation()
        }
    }

    /**
     * Shows the loader before posting user_id and the code; handleReferralSubmitted closes it when
     * the reply arrives under referralRequestTag, and onAuthFailure closes it on error.
     */
    private fun submitReferral(code: String) {
        showProgressDialog(this)
        val params = HashMap<String, String>()
        params["user_id"] = "${PrefsHelper.getString("userId", "")}"
        params["referral_code"] = code
        WebServiceClient.postRequest(this, ApiUrls.addReferralCodeUrl, params, referralRequestTag, this)
    }

    /**
     * activity is this same activity, and the view is not read. An empty code after trimming shows
     * the empty-code alert through showSuccessToast and keeps the dialog open; offline, the dialog
     * closes and a connection toast is shown.
     */
    private fun submitReferralFromDialog(
        activity: HomeActivity,
        btnSubmit: AppCompatButton,
        edtReferralCode: EditText,
        view: View
    ) {
        activity.animateButtonZoomOut(activity, btnSubmit)
        if (edtReferralCode.text.toString().trim { it <= ' ' } == "") {
            AppUtils.showSuccessToast(
                activity, activity.resources.getString(
                    R.string.alert_while_referel_empty
                )
            )
        } else if (AppHelper.isNetworkAvailable(activity)) {
            val code = edtReferralCode.text.toString().trim { it <= ' ' }
            activity.submitReferral(code)
        } else {
            activity.referralDialog!!.dismiss()
            AppUtils.showFailureToast(
                activity, activity
                    .resources.getString(R.string.please_check_internet)
            )
        }
    }

    /**
     * Clears the loader, skeleton and keyboard, then shows the message in the failure toast style.
     */
    override fun onAckSuccess(message: String) {
        dismissProgressDialog()
        hideSkeleton()
        hideKeyboard()
        AppUtils.showFailureToast(this, message)
    }

    /**
     * On the map, back follows the double-press exit rule; on any other page it returns to the map
     * instead of leaving.
     */
    override fun onBackPressed() {
        val currentFragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
        if (currentFragment is HomeMapFragment) {
            handleBackPress()
        } else {
            showHomeFragment()
        }
    }

    /**
     * Same branching as the receipt part of handleBookingFinishIntent, with false as the receipt's
     * fourth argument; a parse or display error is printed.
     */
    override fun onConfirmPenalty(gsonData: String, paymentID: String) {
        try {
            val responseData = JsonParser().fromJson(gsonData, BookingFinishResponse::class.java)
            if (responseData.count == "0") {
                if (responseData.bookingInfo?.type == "1") {
                    val dialogRideReceipt =
                        DialogRideReceipt(
                            this, responseData, paymentID, false, this
                        )
                    dialogRideReceipt.show()
                } else {
                    val dialogRideReceipt =
                        DialogRideReceiptForLockers(
                            this, responseData, paymentID, false, this
                        )
                    dialogRideReceipt.show()
                }
            } else {
                val msg = if (responseData.count.equals("1")) {
                    "You have " + responseData.count + " ongoing rental."
                } else {
                    "You have " + responseData.count + " ongoing rentals."
                }
                val dialog = DialogRentalEnd(
                    this, msg
                )
                dialog.show()
            }
        } catch (e1: Exception) {
            e1.printStackTrace()
        }
    }

    /**
     * A penalty is challenged by reporting an issue.
     */
    override fun onChallengePenalty() {
        startActivity(Intent(this, ReportAllIssueDialogActivity::class.java))
    }

    /**
     * The binding comes first: the view model gets this activity through setReference and is bound
     * to the layout before init, whose DrawerHolder reads views from the set content; permissions
     * are requested last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_home)
        homeViewModel =
            ViewModelProvider(this, ViewModelFactory(this)).get(HomeViewModel::class.java)
        homeViewModel.setReference(this)
        binding.setViewModel(homeViewModel)

        init()
        requestPermissions()
    }

    /**
     * Acts only when status is "1": online it asks the view model for fresh home data, offline it
     * clears preferences, signs out and then shows the connection toast.
     */
    override fun onForceLogout(response: ApiResponse) {
        if (response.status.equals("1")) {
            if (AppHelper.isNetworkAvailable(this)) {

                homeViewModel.fetchHomeData()
            } else {
                PrefsHelper.clear()
                signOut()
                AppUtils.showFailureToast(
                    this,
                    getString(R.string.please_check_internet)
                )
            }
        }
    }

    /**
     * Requests a different set per platform version: Android 13 and later ask for location,
     * camera, media images and three Bluetooth permissions; API 31 and 32 ask for camera, storage
     * and Bluetooth; older versions ask for location, camera and storage. A denial shows a warning
     * toast and a grant does nothing further.
     */
    private fun requestPermissions() {
        val permissionCallback: PermissionListener = object : PermissionListener {
            override fun onPermissionGranted() {}
            override fun onPermissionDenied(deniedPermissions: List<String>) {
                AppUtils.showFailureToast(
                    this@HomeActivity,
                    resources.getString(R.string.permission_warning_message)
                )
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            TedPermission.create().setPermissionListener(permissionCallback)
                .setRationaleMessage(getString(R.string.permission_warning_message))
                .setPermissions(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_ADVERTISE,
                    Manifest.permission.BLUETOOTH_CONNECT
                )
                .check()
        } else if(Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            // Greater than R covers only API 31 and 32 here, since 33 and later took the first
            // branch.
            TedPermission.create().setPermissionListener(permissionCallback)
                .setRationaleMessage(getString(R.string.permission_warning_message))
                .setPermissions(
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_ADVERTISE,
                    Manifest.permission.BLUETOOTH_CONNECT
                )
                .check()
        }
        else{
            TedPermission.create().setPermissionListener(permissionCallback)
                .setRationaleMessage(getString(R.string.permission_warning_message))
                .setPermissions(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                .check()
        }
    }

    /**
     * Closes the drawer and sets the window to keep the soft keyboard hidden; any exception, such
     * as drawerHolder not yet assigned, is printed.
     */
    private fun resetDrawerState() {
        try {
            drawerHolder.drawerLayout.closeDrawer()
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        } catch (e1: Exception) {
            e1.printStackTrace()
        }

    }

    // Shows the profile header for the profile page and the regular toolbar for all other pages.
    fun updateToolbarForFragment() {
        try {
            // Keyed on whichever fragment the container holds when called: every case hides the
            // option view, only ProfileFragment swaps the toolbar for the profile header and
            // title, and only HomeMapFragment shows homeMapOverlay. An empty container falls to
            // the else case.
            when (supportFragmentManager.findFragmentById(R.id.fragment_container)) {
                is ProfileFragment -> {
                    try {
                        binding.tvGiftText.setVisibility(View.GONE)

                        binding.toolbarOptionView.setVisibility(View.GONE)
                        binding.toolbarMainLayout.setVisibility(View.GONE)
                        binding.toolbarTitleText.setVisibility(View.VISIBLE)
                        binding.toolbarTitleText.setText(resources.getString(R.string.drawer_profile_title))
                        binding.profileToolbarLayout.setVisibility(View.VISIBLE)
                        drawerHolder.toolbar.setVisibility(View.GONE)
                        binding.homeMapOverlay.setVisibility(View.GONE)
                    } catch (e2: Exception) {
                        try {
                            e2.printStackTrace()
                        } catch (e3: Exception) {
                            e3.printStackTrace()
                        }
                    }
                }
                is UserRentalFragment -> {
                    try {
                        binding.tvGiftText.setTextColor(resources.getColor(R.color.color_white))
                        binding.toolbarOptionView.setVisibility(View.GONE)
                        binding.toolbarMainLayout.setVisibility(View.VISIBLE)
                        binding.toolbarSubtitleView.setVisibility(View.GONE)
                        binding.tvGiftText.setVisibility(View.VISIBLE)
                        binding.profileToolbarLayout.setVisibility(View.GONE)
                        drawerHolder.toolbar.setVisibility(View.VISIBLE)
                        binding.homeMapOverlay.setVisibility(View.GONE)
                    } catch (e1: Exception) {
                        e1.printStackTrace()
                    }
                }
                is ReferralFragment -> {
                    try {
                        binding.tvGiftText.setTextColor(resources.getColor(R.color.color_white))
                        binding.toolbarOptionView.setVisibility(View.GONE)
                        binding.toolbarMainLayout.setVisibility(View.VISIBLE)
                        binding.toolbarSubtitleView.setVisibility(View.GONE)
                        binding.tvGiftText.setVisibility(View.VISIBLE)
                        binding.profileToolbarLayout.setVisibility(View.GONE)
                        drawerHolder.toolbar.setVisibility(View.VISIBLE)
                        binding.homeMapOverlay.setVisibility(View.GONE)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                is SettingsFragment -> {
                    try {
                        binding.tvGiftText.setTextColor(resources.getColor(R.color.color_white))
                        binding.toolbarOptionView.setVisibility(View.GONE)
                        binding.toolbarMainLayout.setVisibility(View.VISIBLE)
                        binding.toolbarSubtitleView.setVisibility(View.GONE)
                        binding.tvGiftText.setVisibility(View.VISIBLE)
                        binding.profileToolbarLayout.setVisibility(View.GONE)
                        drawerHolder.toolbar.setVisibility(View.VISIBLE)
                        binding.homeMapOverlay.setVisibility(View.GONE)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                is TypedListFragment -> {
                    try {
                        binding.tvGiftText.setTextColor(resources.getColor(R.color.color_white))
                        binding.toolbarOptionView.setVisibility(View.GONE)
                        binding.toolbarMainLayout.setVisibility(View.VISIBLE)
                        binding.toolbarSubtitleView.setVisibility(View.GONE)
                        binding.tvGiftText.setVisibility(View.VISIBLE)
                        binding.profileToolbarLayout.setVisibility(View.GONE)
                        drawerHolder.toolbar.setVisibility(View.VISIBLE)
                        binding.homeMapOverlay.setVisibility(View.GONE)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                is HomeMapFragment -> {
                    // This branch has no inner try, so an exception here reaches the outer catch.
                    binding.tvGiftText.setTextColor(resources.getColor(R.color.color_white))
                    binding.toolbarOptionView.setVisibility(View.GONE)
                    binding.toolbarMainLayout.setVisibility(View.VISIBLE)
                    binding.toolbarSubtitleView.setVisibility(View.GONE)
                    binding.tvGiftText.setVisibility(View.VISIBLE)
                    binding.profileToolbarLayout.setVisibility(View.GONE)
                    drawerHolder.toolbar.setVisibility(View.VISIBLE)
                    binding.homeMapOverlay.setVisibility(View.VISIBLE)
                }
                else -> {
                    try {
                        binding.tvGiftText.setTextColor(ContextCompat.getColor(this,R.color.color_white))
                        binding.toolbarOptionView.setVisibility(View.GONE)
                        binding.toolbarMainLayout.setVisibility(View.VISIBLE)
                        binding.toolbarSubtitleView.setVisibility(View.GONE)
                        binding.tvGiftText.setVisibility(View.VISIBLE)
                        binding.profileToolbarLayout.setVisibility(View.GONE)
                        drawerHolder.toolbar.setVisibility(View.VISIBLE)
                        binding.homeMapOverlay.setVisibility(View.GONE)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Consumes AppUtils.networkCheckEnabled once; the profile is reloaded without a loader
     * whenever the drawer name is still empty, for example after an offline start.
     */
    override fun onResume() {
        super.onResume()
        if (AppUtils.networkCheckEnabled) {
            AppUtils.networkCheckEnabled = false
            resumedFromBackground = true
        }
        if (binding.drawerUserNameText.text.toString() == "") {
            loadProfile(false)
        }
    }

    /**
     * Only the exact string "0" hides the badge; any other value, an empty string included, is
     * shown as text.
     */
    fun updateBadgeCount(referralCount: String) {
        if (referralCount == "0") {
            binding.badgeCountText.setVisibility(View.GONE)
        } else {
            binding.badgeCountText.text = referralCount
            binding.badgeCountText.setVisibility(View.VISIBLE)
        }
    }

    /**
     * Stores the given details as currentUser but redraws the drawer name and image from
     * PrefsHelper rather than from userDetails, then refreshes the profile header with
     * bindUserProfile.
     */
    fun updateUserProfile(userDetails: UserDetails?) {
        currentUser = userDetails
        if (PrefsHelper.getString("first_name", "") == "") {
            binding.drawerUserNameText.setText(PrefsHelper.getString("username", ""))
        } else {
            binding.drawerUserNameText.setText(
                PrefsHelper.getString(
                    "first_name",
                    ""
                ) + " " + PrefsHelper.getString(
                    "last_name", ""
                )
            )
        }
        if (PrefsHelper.getString("profile_image", "") != null && PrefsHelper.getString("profile_image", "") != "") {
            Glide.with(this).load(
                AppHelper.passThrough(
                    PrefsHelper.getString(
                        "profile_image", ""
                    )
                )
            ).apply(
                RequestOptions().placeholder(
                    R.mipmap.ic_user_icon_trans
                )
                    .error(
                        R.mipmap.ic_user_icon_trans
                    )
            ).into(
                binding.drawerUserImage
            )
        } else {
            binding.drawerUserImage.setImageResource(R.mipmap.ic_user_icon_trans)
        }
        bindUserProfile()
    }
}
