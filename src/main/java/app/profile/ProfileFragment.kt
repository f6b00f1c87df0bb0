/*
 * Shows the signed-in user's profile screen and its option rows, and handles logout from it. On
 * view creation, and again on resume after an update dialog, it covers the scroll area with a
 * skeleton and requests profile details for the stored userId. Every response comes back through
 * onAuthSuccess or onAuthFailure and is routed by its request tag. The profile handler checks
 * force-update, active and flag in turn, copies the user fields into PrefsHelper, then picks which
 * rows to show. Logout clears the session and prefs and restarts at sign-in with a cleared task,
 * using homeActivity with !!, so setHomeActivity has to be called first.
 */
package app.profile

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import app.api.ApiTags
import app.api.ApiUrls
import app.api.AuthListener
import app.api.WebServiceClient
import app.databinding.ProfileBaseBinding
import app.lock.AppHelper
import app.lock.AppUtils
import app.lock.SessionManager
import app.loading.SkeletonFragment
import model.ApiResponse
import prefs.PrefsHelper
import app.user.DashboardResponse
import com.auth0.android.authentication.AuthenticationException
import com.auth0.android.callback.Callback
import com.google.gson.Gson
import com.priratix.R
import com.priratix.authentication.home.view.HomeActivity
import com.priratix.authentication.login.view.activity.SignInActivity
import com.priratix.membership.activity.MyMemberShipActivity
import com.priratix.profile.activity.AffilatedGeofenceActivity
import com.priratix.profile.activity.PaymentInformationActivity

/**
 * The fragment is its own AuthListener, so each WebServiceClient request made here reports back
 * with the tag it was sent with.
 */
class ProfileFragment : SkeletonFragment(), AuthListener {

    private lateinit var binding: ProfileBaseBinding
    /**
     * Stays null until setHomeActivity is called; logoutUser and handleProfileResponse dereference
     * it with !!.
     */
    private var homeActivity: HomeActivity? = null
    private var logoutManager: SessionManager? = null
    private val notificationList = mutableListOf<Any>()
    /**
     * Holds the isSocial value from the last userDetails entry; "1" counts as a social login, and
     * anything else, including the empty default or null, does not.
     */
    private var socialStatus: String? = ""
    /**
     * Holds isAffiliatedUser from the last entry; only "1" counts, so the "0" default selects the
     * non-affiliated layout until a profile loads.
     */
    private var verifiedAccount: String? = "0"
    /**
     * onAuthSuccess compares incoming tags against this and logoutTag to choose a handler.
     */
    private val viewProfileTag = "VIEW_PROFILE_TAG"
    private val logoutTag = "TAG_LOGOUT_REQUEST"

    fun setHomeActivity(homeActivity: HomeActivity?) {
        this.homeActivity = homeActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_profile, container, false)
        setupViews()
        return binding.root
    }

    /**
     * Reloads only when AppUtils.updateDialogShown is set, and clears it first so later resumes do
     * not reload again.
     */
    override fun onResume() {
        super.onResume()
        if (AppUtils.updateDialogShown == true) {
            AppUtils.updateDialogShown = false
            if (AppHelper.isNetworkAvailable(activity)) {
                loadProfileData()
            } else {
                AppUtils.showFailureToast(
                    homeActivity, resources.getString(R.string.please_check_internet))
            }
        }
    }

    /**
     * The SessionManager is built from homeActivity as it is at this moment, so a later
     * setHomeActivity does not change it.
     */
    private fun setupViews() {
        logoutManager = SessionManager(homeActivity)
        binding.rcvProfileInfo.layoutManager = GridLayoutManager(activity, 2)
        if (AppHelper.isNetworkAvailable(homeActivity)) {
            loadProfileData()
        } else {
            AppUtils.showFailureToast(homeActivity, resources.getString(R.string.please_check_internet))
        }

        binding.llLogout.setOnClickListener {
            hideKeyboard()
            showLogoutDialog()
        }
        binding.llMyMembership.setOnClickListener {
            openMembership()
        }
        binding.llSavedCards.setOnClickListener {
          checkPaymentToken()

        }
        binding.llChangePassword.setOnClickListener {
           doNothing()
        }
        binding.llClosedKoloni.setOnClickListener {
            openAffiliatedGeofence()
        }

        // The safe call skips the toolbar update when homeActivity is null, and the catch only
        // logs other errors.
        try {
            homeActivity?.updateToolbarForFragment()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun openMembership() {
        val intentObj = Intent(activity, MyMemberShipActivity::class.java)
        startActivity(intentObj)
    }

    /**
     * Both paths end in PaymentInformationActivity. With an empty stored token it is fetched
     * first, and the paymentTokenApi branch of onAuthSuccess stores it and then opens the screen.
     */
    private fun checkPaymentToken() {
        val token = PrefsHelper.get("LOGIN_USER_PAYMENT_TOKEN", "")
        if (token.isNotEmpty()) {
            openPaymentInformation()
        }else{
            requestPaymentToken()
        }
    }

    private fun openPaymentInformation() {
        val intentObj = Intent(homeActivity, PaymentInformationActivity::class.java)
        startActivity(intentObj)
    }

    /**
     * A failure to read the version name is only logged and the request still goes out. The
     * loading dialog shown here is dismissed in onAuthSuccess or onAuthFailure.
     */
    private fun requestPaymentToken() {
        try {
            AppHelper.versionName = AppHelper.getAppVersionName(homeActivity)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        showLoadingDialog()

        WebServiceClient.getRequest(
            homeActivity,
            ApiUrls.createClientTokenUrl,
            ApiTags.paymentTokenApi,
            this
        );
    }

    private fun openAffiliatedGeofence() {
        val intentObj = Intent(activity, AffilatedGeofenceActivity::class.java)
        startActivity(intentObj)
    }

    private fun loadProfileData() {
        // A load while the first one's skeleton shows (onResume right after onCreateView) puts the
        // view back before covering it again.
        stopShimmerView()
        showSkeletonView(activity, binding.scrBar, 1)
        // With no stored userId the request goes to profileDetailsUrl with nothing appended.
        val uId = PrefsHelper.get("userId", "")
        WebServiceClient.getRequest(
            homeActivity,
            ApiUrls.profileDetailsUrl + uId, viewProfileTag, this
        )
    }

    /**
     * The response arrives under logoutTag and is handled by handleLogoutResponse.
     */
    private fun sendLogoutRequest() {
        val uId = PrefsHelper.get("userId", "")
        WebServiceClient.getRequest(
            activity,
            ApiUrls.logoutUrl + uId, logoutTag, this
        )
    }

    /**
     * If forceUpdateIfRequired returns 1, nothing else runs. A failed response shows its message
     * and logs out locally, while a successful but inactive one only shows the message.
     */
    private fun handleLogoutResponse(responce: String?) {
        dismissLoadingDialog()
        val response = Gson().fromJson(responce, ApiResponse::class.java)
        val forceUpdate = response.forceToUpdate
        if (AppHelper.forceUpdateIfRequired(activity, forceUpdate) == 1) {
            return
        }
        if (response.isSuccess != true) {
            AppUtils.showFailureToast(activity, response.message)
            logoutUser()
        } else {
            if (!response.isActive) {
                AppUtils.showFailureToast(activity, response.message)
            }
        }
    }

    /**
     * Order matters: the session is ended, then all prefs are cleared, which removes userId and
     * the payment token. Sign-in then starts with CLEAR_TASK and NEW_TASK so the back stack is
     * emptied, and finally homeActivity is finished.
     */
    private fun logoutUser() {
        logoutManager!!.logout()
        PrefsHelper.clear();

        val intentObj = Intent(activity, SignInActivity::class.java)
        intentObj.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intentObj)
        homeActivity!!.finish()
    }

    /**
     * The gates run in order. An inactive account logs out even when flag is true, and flag false
     * only shows the message, leaving prefs and visibility unchanged.
     */
    private fun handleProfileResponse(responce: String?) {
        val response = Gson().fromJson(responce, DashboardResponse::class.java)
        val forceUpdate = response.forceToUpdate
        if (AppHelper.forceUpdateIfRequired(activity, forceUpdate) == 1) {
            return
        }
        if (!response.isActive) {
            AppHelper.showShortFailureToast(activity, response.message)
            logoutUser()
            return
        }
        if (!response.flag) {
            AppHelper.showShortFailureToast(activity, response.message)
            return
        }
        // A null list throws here. onAuthSuccess catches it after the shimmer has already been
        // stopped.
        val userDetails = response.userDetails!!
        if (userDetails.isNotEmpty()) {
            // Every entry writes the same pref keys, so with two entries the second one's values
            // remain. socialStatus and verifiedAccount also come from the last entry, while
            // updateUserProfile below gets entry 0.
            for (i in userDetails.indices) {
                socialStatus = userDetails[i].isSocial
                verifiedAccount = userDetails[i].isAffiliatedUser
                PrefsHelper.put("username", userDetails[i].username.toString())
                PrefsHelper.put("first_name", userDetails[i].firstName.toString())
                PrefsHelper.put("last_name", userDetails[i].lastName.toString())
                PrefsHelper.put("profile_image", userDetails[i].profileImage.toString())
                PrefsHelper.put(
                    "is_mobile_verified",
                    userDetails[i].isMobileVerified.toString()
                )
                PrefsHelper.put("user_mobile", userDetails[i].mobileNumber.toString())
                PrefsHelper.put("login_user_gender", userDetails[i].gender.toString())
                PrefsHelper.put("email_id", userDetails[i].email.toString())

            }
        }
        AppUtils.loggingEnabled = true
        updateProfileVisibility();
        // With an empty list, prefs are untouched and userDetails[0] throws; the exception is
        // caught and printed, and the visibility update has already run.
        try {
            homeActivity!!.updateUserProfile(userDetails[0])
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Shows the profile options that fit social login and affiliated accounts
    private fun updateProfileVisibility() {

        // Social with affiliated shows membership, cards and P2. Social only hides P2. Non-social
        // with affiliated leaves llClosedKoloni as the layout set it. Non-social without
        // affiliated hides llClosedKoloni and shows P2.
        var isSocial = false

        if (socialStatus.equals("1")) {
            isSocial = true
        }

        if (isSocial) {
            if (verifiedAccount.equals("1")) {
                binding.llMyMembership.visibility = View.VISIBLE
                binding.llSavedCards.visibility = View.VISIBLE
                binding.llChangePassword.visibility = View.GONE
                binding.llClosedKoloni.visibility = View.GONE
                binding.llP2.visibility = View.VISIBLE

                // Replaces the row's params with MATCH_PARENT and zero margins. The row is GONE at
                // this point, so the change shows only if the row becomes visible later.
                val params =
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT
                    );
                params.setMargins(0, 0, 0, 0);
                binding.llClosedKoloni!!.setLayoutParams(params);
            } else {
                binding.llMyMembership.visibility = View.VISIBLE
                binding.llSavedCards.visibility = View.VISIBLE
                binding.llChangePassword.visibility = View.GONE
                binding.llClosedKoloni.visibility = View.GONE
                binding.llP2.visibility = View.GONE
            }

        } else {
            if (verifiedAccount.equals("1")) {
                binding.llMyMembership.visibility = View.VISIBLE
                binding.llSavedCards.visibility = View.VISIBLE
                binding.llChangePassword.visibility = View.GONE

                binding.llP2.visibility = View.VISIBLE
            } else {
                binding.llMyMembership.visibility = View.VISIBLE
                binding.llSavedCards.visibility = View.VISIBLE
                binding.llChangePassword.visibility = View.GONE
                binding.llClosedKoloni.visibility = View.GONE
                binding.llP2.visibility = View.VISIBLE

                // The same zero-margin params are given to llChangePassword, which is also GONE in
                // this branch.
                val params =
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT
                    );
                params.setMargins(0, 0, 0, 0);
                binding.llChangePassword!!.setLayoutParams(params);
            }
        }


    }


    /**
     * On success it clears the stored Auth0 id token and sends the server logout only when online,
     * then logs out locally in either case. On failure it only shows the error text.
     */
    private val logoutCallback: Callback<Void?, AuthenticationException> =
        object : Callback<Void?, AuthenticationException> {
            override fun onFailure(error: AuthenticationException) {
                AppUtils.showFailureToast(
                    homeActivity, "" + error.localizedMessage
                )
            }

            override fun onSuccess(credentials: Void?) {
                PrefsHelper.put("AUTH0_ID_TOKEN", "")
                if (AppHelper.isNetworkAvailable(homeActivity)) {
                    sendLogoutRequest()
                }
                logoutNow()
            }
        }

    /**
     * Confirming in the dialog goes straight to logoutUser; this path does not call
     * sendLogoutRequest.
     */
    private fun confirmLogout() {
        logoutNow()
    }
    private fun logoutNow() {
        logoutUser()
    }
    /**
     * The profile and logout branches run inside try blocks, so parse errors there are only
     * printed. The payment token branch has no such guard.
     */
    override fun onAuthSuccess(
        responce: String,
        TAG: String
    ) {
        if (TAG.equals(viewProfileTag)) {
            try {
                stopShimmerView()
                dismissLoadingDialog()
                handleProfileResponse(responce)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (TAG.equals(logoutTag)) {
            try {
                handleLogoutResponse(responce)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }else if (TAG.equals(ApiTags.paymentTokenApi)){
            dismissLoadingDialog()
            val response = Gson().fromJson(responce, ApiResponse::class.java)
            // Storing the token lets the next tap on saved cards skip the request and open the
            // payment screen directly.
            PrefsHelper.put("LOGIN_USER_PAYMENT_TOKEN", response.token)
            openPaymentInformation()
        }
    }

    /**
     * Used for every tag: it clears both the loading dialog and the skeleton, then shows the
     * failure text as given.
     */
    override fun onAuthFailure(response: String, tag: String) {
        dismissLoadingDialog()
        stopShimmerView()
        AppUtils.showFailureToast(homeActivity, response)
    }

    private fun doNothing() {

    }

    /**
     * Reuses the email alert layout, relabelling its views as a yes/no logout prompt. "Yes" is the
     * tvResend view, which dismisses the dialog before logging out.
     */
    private fun showLogoutDialog() {
        val dialog = Dialog(requireContext())
        dialog.requestWindowFeature(1)
        dialog.setContentView(R.layout.dialog_email_alert)
        dialog.getWindow()!!.setBackgroundDrawableResource(android.R.color.transparent)

        val tvTitle: TextView = dialog.findViewById(R.id.tvTitle)
        val tvDesc: TextView = dialog.findViewById(R.id.tvDesc)
        val tvCancel: TextView = dialog.findViewById(R.id.tvCancel)
        val tvResend: TextView = dialog.findViewById(R.id.tvResend)

        tvTitle.text = resources.getString(R.string.logout_title)
        tvDesc.text = resources.getString(R.string.are_you_sure_you_want_to_logout)
        tvCancel.text = resources.getString(R.string.logout_no)
        tvResend.text = resources.getString(R.string.logout_yes)

        tvCancel.setOnClickListener{
            dialog.dismiss()
        }
        tvResend.setOnClickListener{
            dialog.dismiss()
            confirmLogout()
        }
        dialog.show()

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
