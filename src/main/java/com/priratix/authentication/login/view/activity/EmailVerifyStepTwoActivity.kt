/*
 * Second email-verification step. It is entered either from step one with email and token extras,
 * or by a VIEW deep link whose path contains "/email_verify". From step one, the typed code is
 * sent with the email through updateEmailAndToken. From a link, the URI-encoded last path segment
 * is sent at once. A login response marks the session and routes on the first user's status.
 * Status "1" leads to payment information, first fetching and storing a payment token when none is
 * saved. Any other status opens home in a cleared task.
 */
package com.priratix.authentication.login.view.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.base.LocationActivity
import app.databinding.ActivityVerifyEmailStepTwoBinding
import app.lock.AppHelper
import app.lock.AppUtils
import app.lock.SessionManager
import app.login.LoginPresenter
import app.login.LoginView
import com.priratix.R
import com.priratix.authentication.home.view.HomeActivity
import com.priratix.profile.activity.PaymentInformationActivity
import model.LoginInfoResponse
import model.ApiResponse
import prefs.PrefsHelper
import viewmodel.ViewModelFactory

class EmailVerifyStepTwoActivity : LocationActivity(), LoginView {
    private lateinit var binding: ActivityVerifyEmailStepTwoBinding
    private var sessionManager: SessionManager? = null
    private var userEmail = ""
    private var fcmToken = ""
    /**
     * Holds the token taken from a deep link. It stays empty when the screen was opened from step
     * one.
     */
    private var encodedToken = ""
    lateinit var emailVerifyViewModel: LoginPresenter

    private fun setupViews() {
        binding.toolbar.tvTitle.text = resources.getString(R.string.verify_email_screen_title)
        binding.tvDescription.text = resources.getString(R.string.please_ente)
        sessionManager = SessionManager(this)
        try {
            AppHelper.versionName = AppHelper.getAppVersionName(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // In the link branch below userEmail is never set, so updateEmailAndToken receives an
        // empty email.
        if (intent != null) {
            if (intent.hasExtra("userEmail")) {
                userEmail = intent.getStringExtra("userEmail").toString()
                fcmToken = intent.getStringExtra("fcmToken").toString()
                // The resend layout is shown only when the screen came from step one with an
                // email.
                binding.layoutResend.visibility = View.VISIBLE
            } else {
                binding.layoutResend.visibility = View.GONE
                val linkIntent = intent
                val action = linkIntent.action
                val data = linkIntent.data
                // Requires a VIEW action with non-null data and path, otherwise nothing is sent
                // and the user sees an empty form.
                if (Intent.ACTION_VIEW == action && data != null && data.path != null) {
                    val str = checkNotNull(data.path)
                    if (str.contains("/email_verify")) {
                        // Example: path "/email_verify/abc" sends "abc", and a segment "a b" is
                        // sent as "a%20b". Because contains is used, a path such as
                        // "/x/email_verify" sends "email_verify" itself.
                        encodedToken = Uri.encode(data.lastPathSegment)

                        // Token is received, now need to verify
                        if (AppHelper.isNetworkAvailable(
                                this@EmailVerifyStepTwoActivity
                            )
                        ) {
                            showProgressDialog(this@EmailVerifyStepTwoActivity)
                            emailVerifyViewModel.updateEmailAndToken(encodedToken, userEmail)
                        } else {
                            AppUtils.showFailureToast(
                                this, getString(R.string.please_check_internet)
                            )
                            // With no network, a link-opened screen is left right away, since it
                            // has no email to resend with.
                            onBackPressed()
                        }
                    }
                }
            }
        }
        binding.toolbar.btnBack.setOnClickListener { v: View? -> onBackClicked(v) }
    }

    private fun onBackClicked(v: View?) {
        onBackPressed()
    }

    private fun openPaymentInfo() {
        val nextIntent = Intent(this@EmailVerifyStepTwoActivity, PaymentInformationActivity::class.java)
        nextIntent.putExtra("profile_completed", false)
        // Clearing the task keeps back navigation from returning to the verification screens, and
        // finish closes this one.
        nextIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(nextIntent)
        finish()
    }

    private fun verifyEmail() {
        if (AppHelper.isNetworkAvailable(this@EmailVerifyStepTwoActivity)) {
            showProgressDialog(this@EmailVerifyStepTwoActivity)
            emailVerifyViewModel.registerDevice(this, userEmail, fcmToken)
        } else {
            AppUtils.showFailureToast(this, getString(R.string.please_check_internet))
        }
    }

    /***
     * Overridden Functions
     */

    override fun onSendEmailClick() {
        // Re-registers the device with the email and token from step one.
        verifyEmail()
    }

    /**
     * The message argument is not shown. This always shows the fixed session text and closes the
     * screen.
     */
    override fun showMessage(message: String?) {
        dismissProgressDialog()
        AppUtils.showFailureToast(this, "Invalid Session.")
        finish()
    }

    override fun showError(message: String?) {
        dismissProgressDialog()
        AppUtils.showFailureToast(this, message)
    }

    /**
     * Shows the status text as a toast and closes the dialog opened by onContinueClick or the link
     * branch.
     */
    override fun handleStatus(updateRes: String): Int {
        dismissProgressDialog()
        AppUtils.showFailureToast(this, updateRes)
        return 1
    }

    override fun onLoginResponse(modelLoginResponse: LoginInfoResponse) {
        hideKeyboard()
        dismissProgressDialog()
        // The session is marked logged in before routing, whichever branch follows.
        sessionManager?.markLoggedIn()

        val userInfo = modelLoginResponse.users

        // Only the first user is read, and an empty users list throws here. Status "1" goes to the
        // payment flow and any other value goes home.
        if (userInfo[0].status == "1") {
            // A stored token skips the fetch. Otherwise startFlow fetches one, and
            // onPaymentTokenReceived saves it and opens payment information.
            val userPaymentToken = PrefsHelper.getString("LOGIN_USER_PAYMENT_TOKEN","")
            if (userPaymentToken.isNotEmpty()) {
                openPaymentInfo()
            } else {
                startFlow()
            }
        } else {
            // home screen
            val nextIntent = Intent(this@EmailVerifyStepTwoActivity, HomeActivity::class.java)
            // The referral extra comes from the "show_referral_popup" preference and is "" when
            // unset.
            nextIntent.putExtra("referral_code", PrefsHelper.getString("show_referral_popup",""))
            nextIntent.putExtra("showCovid", true)
            nextIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(nextIntent)
            finish()
        }
    }

    override fun onNewUser(message: String?) {
        dismissProgressDialog()
        AppUtils.showFailureToast(this, message)
    }

    override fun onPaymentTokenReceived(response: ApiResponse) {
        dismissProgressDialog()
        // Saving the token makes later logins with status "1" go straight to payment information.
        PrefsHelper.putString("LOGIN_USER_PAYMENT_TOKEN", response.token)
        openPaymentInfo()
    }

    override fun onOpenMailClick() {

    }

    override fun onBackClick() {
        onBackPressed()
    }

    override fun onContinueClick() {
        animateButtonZoomOut(this, binding.btnVerify)
        // Only an exactly empty field is rejected, so a code of spaces is sent as typed.
        if (binding.etVerificationCode.text.toString() == "") {
            AppUtils.showFailureToast(this,   getString(R.string.please_ente))
        } else if (AppHelper.isNetworkAvailable(this)) {
            showProgressDialog(this)
            emailVerifyViewModel.updateEmailAndToken(
                binding.etVerificationCode.text.toString(), userEmail
            )
        } else {
            AppUtils.showFailureToast(this, getString(R.string.please_check_internet))
        }
    }

    private fun startFlow() {
        try {
            AppHelper.versionName = AppHelper.getAppVersionName(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The dialog stays up until onPaymentTokenReceived or an error callback dismisses it.
        showProgressDialog(this@EmailVerifyStepTwoActivity)
        emailVerifyViewModel.fetchPaymentToken()
    }


    /***
     * Override Methods
     */


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The presenter must be set before setupViews, because the link branch calls
        // updateEmailAndToken inside it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_verify_email_step_two)
        emailVerifyViewModel = ViewModelProvider(
            this,
            ViewModelFactory(this)
        )[LoginPresenter::class.java]
        emailVerifyViewModel.setReference(this)
        binding.viewModel=emailVerifyViewModel
        setupViews()
    }
}
