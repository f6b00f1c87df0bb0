/*
 * Requests a mobile OTP and hands the reply to the mobile login view. requestMobileOtp posts the
 * number with device, location and key fields to secureMobileSignupUrl under emailSignupAltTag.
 * onResponse handles only that tag: it parses a MobileLoginResponse and passes a successful one to
 * onMobileLoginResponse. The view is reached through reference!!, so it must be attached when
 * replies arrive.
 */
package app.login

import android.app.Activity
import app.api.ApiClient
import app.api.ApiResponseListener
import app.api.ApiTags
import app.api.ApiUrls
import json.JsonParser
import app.lock.AppHelper
import app.lock.AppUtils
import model.MobileLoginResponse
import viewmodel.WeakReferenceViewModel
import java.util.HashMap

/**
 * Presenter for mobile login operations at the APIs.
 */
class MobileLoginPresenter : WeakReferenceViewModel<MobileLoginView>(), ApiResponseListener {

    override fun onError(response: String, requestCode: Int, tag: String) {
        // The text of a failed request goes to showError.
        reference!!.showError(response)
    }

    override fun onResponse(response: String, requestCode: Int, tag: String) {
        if (tag == ApiTags.emailSignupAltTag) {
            val loginInfoResponse = JsonParser().fromJson(response, MobileLoginResponse::class.java)
            // A refused reply goes to showError with its message, and an empty or unreadable one
            // with the general error text.
            if (loginInfoResponse == null || !loginInfoResponse.isSuccess) {
                reference!!.showError(loginInfoResponse?.message ?: AppUtils.errorMessage)
            } else {
                reference!!.onMobileLoginResponse(loginInfoResponse)
            }
        }
    }

    /**
     * checkSecondaryContact is sent as given. The location comes from AppHelper's last stored
     * coordinates, and secure_key and device_phone_id are read on each call.
     */
    fun requestMobileOtp(activity: Activity, mobileNumber: String, fcmToken: String, checkSecondaryContact: String) {
        val params: HashMap<String, Any> = HashMap()
        params["mobile_number"] = mobileNumber
        params["device_type"] = AppHelper.DEVICE_TYPE
        params["device_token"] = fcmToken
        params["latitude"] = AppHelper.lastLatitude
        params["longitude"] = AppHelper.lastLongitude
        params["check_secondary_contact"] = checkSecondaryContact
        params["secure_key"] = AppUtils.getSecureKey()
        params["device_phone_id"] = ApiClient.ApiRequests.getDeviceId(activity)
        params["os_version"] = AppUtils.getOSVersion()
        params["device_name"] = AppUtils.getModelName()
        ApiClient.ApiRequests.post(
            ApiUrls.secureMobileSignupUrl, params,
            ApiTags.emailSignupAltCode, ApiTags.emailSignupAltTag, this
        )
    }

    /**
     * Forwards the click to the view without making a request.
     */
    fun onVerifyClick() { reference!!.onVerifyClick() }
}
