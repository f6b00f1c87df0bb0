/*
 * First email-verification screen. It reads the email and FCM token passed in its intent and shows
 * the email masked. It binds a LoginPresenter so the LoginView callbacks below reach this screen.
 * Sending the email registers the device through the presenter after a network check and shows a
 * progress dialog. showMessage, showError and onNewUser close that dialog with a toast. Continue
 * hands the same email and token to step two, and the mail button launches the Gmail app.
 */
package com.priratix.authentication.login.view.activity

import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.base.LocationActivity
import app.databinding.ActivityEmailVerifyStepOneBinding
import app.lock.AppHelper
import app.lock.AppUtils
import app.lock.SessionManager
import app.login.LoginPresenter
import app.login.LoginView
import com.priratix.R
import model.LoginInfoResponse
import model.ApiResponse
import viewmodel.ViewModelFactory

class EmailVerifyStepOneActivity : LocationActivity(), LoginView {
    private lateinit var binding: ActivityEmailVerifyStepOneBinding
    private var sessionManager: SessionManager? = null
    private var userEmail = ""
    private var fcmToken = ""
    lateinit var emailVerifyViewModel: LoginPresenter

    /**
     * A Unit property whose getter runs for its side effects, so each read runs it again. It
     * writes to binding, so it must only be read after binding is set in onCreate.
     */
    private val loadUserEmail: Unit
        private get() {
            sessionManager = SessionManager(this)
            try {
                AppHelper.versionName = AppHelper.getAppVersionName(this)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Without the extra, userEmail and fcmToken stay empty and tvEmail keeps its layout
            // text.
            if (intent.hasExtra("userEmail")) {
                // If the key is present with no string value, the nullable result's toString gives
                // the text "null".
                userEmail = intent.getStringExtra("userEmail").toString()
                try {
                    binding.tvEmail.text =
                        userEmail.substring(0, 1) + "xxxx@" + userEmail.split('@')[1]
                } catch (e: Exception) {
                    binding.tvEmail.text = "xxxx@xxxx.com"
                }
                fcmToken = intent.getStringExtra("fcmToken").toString()
            }
        }
    private fun openEmailApp() {
        try {
            packageManager?.let {
                // getLaunchIntentForPackage returns null when Gmail has no launch intent, for
                // example when it is not installed. checkNotNull then throws and the catch shows
                // the error toast. The run branch is taken only when packageManager is null.
                val intent: Intent = checkNotNull(it.getLaunchIntentForPackage("com.google.android.gm"))
                startActivity(intent)
            } ?: run {
                AppUtils.showFailureToast(
                    this,
                    getString(R.string.error_message)
                )
            }
        } catch (e: Exception) {
            AppUtils.showFailureToast(
                this,
                getString(R.string.error_message)
            )
            e.printStackTrace()
        }
    }

    private fun verifyEmail() {
        if (AppHelper.isNetworkAvailable(
                this
            )
        ) {
            // The dialog opened here stays up until a presenter callback dismisses it.
            showProgressDialog(this)
            emailVerifyViewModel.registerDevice(this, userEmail, fcmToken)
        } else {
            AppUtils.showFailureToast(this, getString(R.string.please_check_internet))
        }
    }

    /***
     * Overridden Functions
     */

    override fun onSendEmailClick() {
        verifyEmail()
    }

    override fun showMessage(message: String?) {
        // A failed request ends here, so the progress dialog of verifyEmail is closed.
        dismissProgressDialog()
        AppUtils.showFailureToast(this, message)
    }
    override fun onOpenMailClick() {
        openEmailApp()
    }

    override fun showError(message: String?) {
        dismissProgressDialog()
        AppUtils.showFailureToast(this, message)
    }
    override fun onContinueClick() {
        // Step two needs both extras. Without userEmail it takes its deep-link path instead of
        // showing the resend layout.
        startActivity(Intent(this, EmailVerifyStepTwoActivity::class.java)
            .putExtra("userEmail", userEmail)
            .putExtra("fcmToken", fcmToken))
    }

    override fun onLoginResponse(modelLoginResponse: LoginInfoResponse) {

    }

    override fun onNewUser(message: String?) {
        dismissProgressDialog()
        AppUtils.showFailureToast(this, message)
    }

    override fun onPaymentTokenReceived(response: ApiResponse) {

    }
    override fun onBackClick() {
        onBackPressed()
    }

    override fun handleStatus(updateRes: String): Int {
        return 1;
    }

    /***
     * Override Methods
     */


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_email_verify_step_one)
        // The provider scopes the presenter to this activity. setReference registers this screen
        // as the LoginView that receives callbacks, and the binding exposes the presenter to the
        // layout.
        emailVerifyViewModel = ViewModelProvider(
            this,
            ViewModelFactory(this)
        )[LoginPresenter::class.java]
        emailVerifyViewModel.setReference(this)
        binding.viewModel=emailVerifyViewModel

        // Read only for its side effect, after binding exists.
        loadUserEmail
    }
}
