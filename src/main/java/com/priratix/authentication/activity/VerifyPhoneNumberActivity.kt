/*
 * Verifies a phone number with a four-digit one-time code, which the user either types or receives
 * through the SMS Retriever, which then submits it automatically. Resend and verify requests go
 * out through WebServiceClient with this activity as the listener, and onAuthSuccess and
 * onAuthFailure route each reply by its request tag. After a successful verify, the returned user
 * and booking fields are written to PrefsHelper, then either the home screen or the payment screen
 * opens, with a payment token fetched first when none is stored. The SMS receiver is registered in
 * onCreate and onRestart and dropped on stop, on destroy or when the first code arrives.
 */
package com.priratix.authentication.activity

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.api.ApiClient
import app.api.ApiTags
import app.api.ApiUrls
import app.api.AuthListener
import app.api.WebServiceClient
import app.base.BaseLoadingActivity
import app.databinding.ActivityVerifyPhoneNumberBinding
import app.lock.AppHelper
import app.lock.AppUtils
import app.lock.SessionManager
import model.LoginInfoResponse
import model.ApiResponse
import prefs.PrefsHelper
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.tasks.Task
import com.google.gson.Gson
import com.priratix.R
import com.priratix.authentication.home.view.HomeActivity
import com.priratix.custome.otpview.OtpCallback
import com.priratix.profile.activity.PaymentInformationActivity

/**
 * Acts as its own listener for four sources: button clicks, WebServiceClient replies
 * (AuthListener), the OTP view (OtpCallback) and the SMS receiver (SmsListener).
 */
class VerifyPhoneNumberActivity : BaseLoadingActivity(), View.OnClickListener, AuthListener, OtpCallback, MySMSBroadcastReceiver.SmsListener {

    private lateinit var binding: ActivityVerifyPhoneNumberBinding


    /**
     * These three are filled from intent extras through string templates, so an extra that is
     * absent while the flag extra is present becomes the text "null", not an empty string.
     */
    private var mobileNumber: String = ""
    private var userId: String = ""
    private var fcmToken: String = ""
    /**
     * Holds the text read at submit time for the local checks, but verifyOtp reads the view again
     * instead of using this field.
     */
    private var otpCode: String? = null
    private var smsReceiver: MySMSBroadcastReceiver? = null
    /**
     * The two tags, plus ApiTags.paymentTokenApi, are how the reply callbacks tell which request
     * answered.
     */
    private val otpRequestTag = "OTP_REQUEST_TAG"
    private val verifyNewOtpRequestTag = "VERIFY_NEW_OTP_REQUEST_TAG"
    private var sessionManager :  SessionManager? = null
    /**
     * Blocks a second verify call while one is running. onCodeReceived sets it before
     * auto-submitting. A failed local check, a server rejection or a failed verify request resets
     * it. After a successful verify it stays true.
     */
    private var isVerifying = false
    private var directMobileLogin = false


    /**
     * The binding must exist before init, because init and loadIntentExtras write to its views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_verify_phone_number)
        init()
        setClickListeners()
        registerSmsRetriever()
    }

    /**
     * INIT
     */

    private fun init() {
        // Every fresh screen starts with no verify in progress.
        isVerifying = false
        sessionManager =  SessionManager(this)
        binding.tvTitle.setText(resources.getString(R.string.verify_number_screen_title))
        loadIntentExtras()
        binding.ivBack.setOnClickListener { onBackPressed() }
    }

    private fun loadIntentExtras() {
        var i = getIntent()
        // Both branches read the same three extras and differ only in the flag. Without the
        // "directMobileLogin" extra, the fields keep their empty defaults.
        if (i != null && i.hasExtra("directMobileLogin")) {
            if (i.getBooleanExtra("directMobileLogin", false)) {
                mobileNumber = "${i.getStringExtra("mobile")}"
                userId = "${i.getStringExtra("userID")}"
                fcmToken = "${i.getStringExtra("fcmToken")}"
                directMobileLogin = true
            } else {
                mobileNumber = "${i.getStringExtra("mobile")}"
                userId = "${i.getStringExtra("userID")}"
                fcmToken = "${i.getStringExtra("fcmToken")}"
                directMobileLogin = false
            }
        }
        binding.tvDescription.setText(getString(R.string.please_ente))
    }

    private fun setClickListeners() {
        binding.btnVerify.setOnClickListener(this)
        binding.tvDidnTReceiveOtp.setOnClickListener(this)
    }

    /**
     * Finishes directly rather than going through the default back handling.
     */
    override fun onBackPressed() {
        finish()
    }

    /**
     * The verify button only submits while no verify is flagged. The resend link needs the network
     * before it posts anything.
     */
    override fun onClick(v: View) {
        val vId  = v.id
        if (vId ==  R.id.btnVerify) {
            animateButtonZoomOut(this, binding.btnVerify)
            if (!isVerifying)
                submitOtp()
        } else if (vId ==  R.id.tvDidnTReceiveOtp) {
            if (AppHelper.isNetworkAvailable(this)) {
                resendOtp()
            } else {
                AppHelper.showShortFailureToast(this, getString(R.string.please_check_internet))
            }
        }
    }

    /**
     * Runs three local checks before any request: network, empty entry and length. For example,
     * "123" fails the length check with a toast. Each failure clears isVerifying, so a code that
     * was auto-submitted and rejected locally can still be retried with the button.
     */
    private fun submitOtp() {
        if (AppHelper.isNetworkAvailable(this)) {
            otpCode = "${binding.otpView.text}"
            if (otpCode == "") {
                isVerifying = false
                AppHelper.showShortFailureToast(this, "Please enter the OTP")
            } else if (otpCode!!.length != 4) {
                isVerifying = false
                AppHelper.showShortFailureToast(this, "Please enter the valid OTP")
            } else {
                verifyOtp()
            }
        } else {
            isVerifying = false
            AppHelper.showShortFailureToast(this, getString(R.string.please_check_internet))
        }
    }


    /**
     * SMS RETRIEVER API
     */

    private fun registerSmsRetriever() {
        // A new receiver is created on each call, which is why onRestart checks for null before
        // calling this again.
        smsReceiver = MySMSBroadcastReceiver()
        // Starts the SMS Retriever; the received code comes back through smsReceiver.
        val client = SmsRetriever.getClient(this)
        val task: Task<Void> = client.startSmsRetriever()
        // The outcome of starting the retriever is ignored either way, and the listener is
        // attached before registration.
        task.addOnSuccessListener { }
        task.addOnFailureListener { }
        smsReceiver!!.setListener(this)
        val filter = IntentFilter()
        filter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION)
        try {
            // Registered on the activity context. If registration throws, it is only logged, and
            // manual entry still works.
            // Play services sends it from another app, so from Android 13 the receiver says it is exported.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) registerReceiver(smsReceiver, filter, Context.RECEIVER_EXPORTED) else registerReceiver(smsReceiver, filter)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Unregisters first, so a second broadcast cannot auto-submit again. The flag is set before
     * submitOtp, so a button tap while the request is pending is ignored.
     */
    override fun onCodeReceived(otp: String) {
        if (smsReceiver != null) {
            unregisterReceiver(smsReceiver!!).also { smsReceiver = null }
        }
        binding.otpView.setText(otp)
        if (!isVerifying) {
            isVerifying = true
            submitOtp()
        }
    }

    /**
     * Neither callback submits anything, so a filled OTP view waits for the button or an SMS.
     */
    override fun onTimeout() {}
    override fun onOtpComplete(otp: String) {}

    /**
     * The null check matters because onStop usually unregisters first. Unregistering the same
     * receiver twice would throw.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (smsReceiver != null)
            unregisterReceiver(smsReceiver!!).also { smsReceiver = null }
    }

    /**
     * Leaving the screen stops SMS listening, and onRestart starts it again.
     */
    override fun onStop() {
        super.onStop()
        if (smsReceiver != null)
            unregisterReceiver(smsReceiver!!).also { smsReceiver = null }
    }

    override fun onRestart() {
        super.onRestart()
        // Back on the screen, the SMS is listened for again, as onStop stopped it.
        if (smsReceiver == null) registerSmsRetriever()
    }

    /**
     * WEB SERVICES
     */

    private fun resendOtp() {
        // Posts the same device details used at signup, and tags the reply with otpRequestTag so
        // it ends up in handleOtpResponse. Latitude, longitude and device type are sent as strings
        // built by concatenation.
        showLoadingDialog(this)
        var hMap = HashMap<String?, Any?>()
        hMap.put("mobile_number", mobileNumber)
        hMap.put("device_type", "" + AppHelper.DEVICE_TYPE)
        hMap.put("device_token", fcmToken)
        hMap.put("latitude", "" + AppHelper.lastLatitude)
        hMap.put("longitude", "" + AppHelper.lastLongitude)
        hMap.put("os_version", AppUtils.getOSVersion())
        hMap.put("device_name", AppUtils.getModelName())
        hMap.put("check_secondary_contact", "0")
        hMap.put("secure_key", AppUtils.getSecureKey())
        hMap.put("device_phone_id", ApiClient.getDeviceId(this))
        WebServiceClient.postRequest(this, ApiUrls.secureMobileSignupUrl, hMap, otpRequestTag, this)
    }

    private fun verifyOtp() {
        // The loading dialog is dismissed in onAuthSuccess or onAuthFailure. The reply goes to
        // handleMobileLoginResponse.
        showLoadingDialog(this)
        var hMap = HashMap<String?, Any?>()
        hMap.put("mobile_number", mobileNumber)
        hMap.put("otp", "${binding.otpView.text}")
        hMap.put("user_id", userId)
        WebServiceClient.postRequest(this, ApiUrls.mobileVerifyOtpUrl, hMap, verifyNewOtpRequestTag, this)
    }

    /**
     * RESPONSE HANDLES
     */

    override fun onAuthSuccess(responce: String, TAG: String) {
        // The dialog is dismissed first for every tag. Parse errors are caught and logged for the
        // OTP and verify replies, but not for the payment-token reply. A reply with any other tag
        // only dismisses the dialog.
        dismissLoadingDialogForActivity(this)
        if (TAG == otpRequestTag) {
            try {
                handleOtpResponse(responce)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (TAG == verifyNewOtpRequestTag) {
            try {
                handleMobileLoginResponse(responce)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }else if (TAG ==  ApiTags.paymentTokenApi) {
            // Stores the fetched token, then always opens the payment screen, which completes the
            // path started in fetchDeviceConfig.
            dismissLoadingDialog()
            val res = Gson().fromJson(responce, ApiResponse::class.java)
            PrefsHelper.putString("LOGIN_USER_PAYMENT_TOKEN", res.token)
            navigateToPaymentInfo()
        }
    }

    override fun onAuthFailure(responce: String, TAG: String) {
        // Only a failed verify clears the flag, so a failed resend leaves the verify state as it
        // was.
        if (TAG == verifyNewOtpRequestTag) isVerifying = false
        try {
            dismissLoadingDialogForActivity(this)
            AppHelper.showShortFailureToast(this, responce)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Clears the entered code whatever the outcome. When forceUpdateIfRequired returns 1, no toast
     * is shown.
     */
    fun handleOtpResponse(responce: String) {
        binding.otpView.setText("")
        val res = Gson().fromJson(responce, ApiResponse::class.java)
        if (AppHelper.forceUpdateIfRequired(this, res.forceToUpdate) == 1) return
        if (!res.isSuccess) {
            AppHelper.showShortFailureToast(this, res.message)
        } else {
            AppUtils.showSuccessToast(this, res.message)
        }
    }


    /**
     * On success, isVerifying stays true, so neither the button nor a late SMS can send a second
     * verify while the next screen opens.
     */
    fun handleMobileLoginResponse(responce: String) {
        binding.otpView.setText("")
        val res = Gson().fromJson(responce, LoginInfoResponse::class.java)
        AppUtils.apiLog("social_or_mobile_login", res.message, false)
        if (AppHelper.forceUpdateIfRequired(this, res.forceToUpdate) == 1) return
        if (!res.isSuccess) {
            isVerifying = false
            AppUtils.showFailureToast(this, res.message);
        } else {
            isVerifying = true
            saveLoginDataAndNavigate(res)
        }
    }

    /**
     * Writes prefs inside a try and logs failures, then chooses the next screen using the first
     * user of the response.
     */
    private fun saveLoginDataAndNavigate(res: LoginInfoResponse) {
        try {
            val size: Int = res.users.size
            if (size > 0) {
                // Each pass writes the same keys, so with several users the values of the last one
                // are the ones kept.
                for (i in 0 until size) {
                    PrefsHelper.putString("userId", "" + res.users[i].userId)
                    PrefsHelper.putString("username", "" + res.users[i].username)
                    PrefsHelper.putString("first_name", "" + res.users[i].firstName)
                    PrefsHelper.putString("last_name", "" + res.users[i].lastName)
                    PrefsHelper.putString("email_id", "" + res.users[i].email)
                    PrefsHelper.putString("profile_image", "" + res.users[i].profileImage)
                    PrefsHelper.putString("date_of_birth", "" + res.users[i].dateOfBirth)
                    PrefsHelper.putString("device_type", "" + res.users[i].deviceType)
                    PrefsHelper.putString("device_token", "" + res.users[i].deviceToken)
                    PrefsHelper.putString("latitude", "" + res.users[i].latitude)
                    PrefsHelper.putString("longitude", "" + res.users[i].longitude)
                    PrefsHelper.putString("is_verify", "" + res.users[i].isVerify)
                    PrefsHelper.putString("status", "" + res.users[i].status)
                    PrefsHelper.putString("customer_id", "" + res.users[i].customerId)
                    PrefsHelper.putString("is_mobile_verified", "" + res.users[i].isMobileVerified)
                    PrefsHelper.putString("user_mobile", "" + res.users[i].userMobile)
                    PrefsHelper.putString("facebook_id", "" + res.users[i].facebookId)
                    PrefsHelper.putString("google_id", "" + res.users[i].googleId)
                    PrefsHelper.putString("twitter_id", "" + res.users[i].twitterId)
                    PrefsHelper.putString("show_referral_popup", "" + res.users[i].showReferralPopup)
                }
            }
            if (res.bookings != null) {
                val size1: Int = res.bookings.size
                if (size1 > 0) {
                    var bid: String = ""
                    var oid: String = ""
                    for (i in 0 until size1) {
                        // The first id starts the string and later ids are appended after a comma.
                        // For example, bookings 12 and 15 give "12,15", and object ids are joined
                        // the same way.
                        if (bid == "") {
                            bid = "${res.bookings.get(i).getBookingId()}"
                        } else {
                            bid = "${bid}," + res.bookings.get(i).getBookingId()
                        }
                        if (oid == "") {
                            oid = "${res.bookings.get(i).getObjectId()}"
                        } else {
                            oid = "${oid}," + res.bookings.get(i).getObjectId()
                        }
                    }
                    PrefsHelper.putString("booking_ids", "" + bid)
                    PrefsHelper.putString("object_ids", "" + oid)
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        // A payment-required user goes to the payment screen at once if a token is already stored.
        // Otherwise, fetchDeviceConfig gets one first. Every other user goes home.
        if (res.users[0].paymentRequired == "1")
        {
            if (PrefsHelper.getString("LOGIN_USER_PAYMENT_TOKEN", "").length > 0)
            {
               navigateToPaymentInfo()
            }else
            {
                fetchDeviceConfig()
            }
        }else
        {
            navigateToHome()
        }
    }


    /**
     * Refreshes the app version name, then requests a client token. The reply comes back to
     * onAuthSuccess under ApiTags.paymentTokenApi.
     */
    private fun fetchDeviceConfig() {
        try {
            AppHelper.versionName = AppHelper.getAppVersionName(this);
        } catch (e: Exception) {
            e.printStackTrace()
        }
        showLoadingDialog(this)
        WebServiceClient.getRequest(
            this,
            ApiUrls.createClientTokenUrl,
            ApiTags.paymentTokenApi,
            this
        );
    }

    private fun navigateToHome() {
        var i = Intent(this, HomeActivity::class.java)
        // The referral value is read from the prefs key written in saveLoginDataAndNavigate.
        i.putExtra("referral_code", PrefsHelper.getString("show_referral_popup", ""))
        i.putExtra("showCovid", true)
        // These flags clear the task, so going back from home cannot return to this screen. The
        // session is marked as logged in only once the next screen has been started.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(i)
        sessionManager!!.markLoggedIn()
        finish()
    }

    private fun navigateToPaymentInfo() {
        var i = Intent(this, PaymentInformationActivity::class.java)
        // Opens the payment screen with the profile marked as not completed, clears the task the
        // same way as navigateToHome, and marks the session as logged in.
        i.putExtra("profile_completed", false)
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(i)
        sessionManager!!.markLoggedIn()
        finish()
    }


}
