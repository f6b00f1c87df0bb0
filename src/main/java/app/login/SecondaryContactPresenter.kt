/*
 * Submits an email as a secondary contact and routes the reply back to its screen.
 * submitSecondaryContact posts device and location fields with the email. onResponse handles only
 * emailSignupTag replies: it parses a LoginInfoResponse, lets the view rule on forceToUpdate, then
 * chooses showMessage, showError or onSecondaryContactSaved. Nothing is stored here; the saved
 * reply is passed whole to the view.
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
import model.LoginInfoResponse
import viewmodel.WeakReferenceViewModel
import java.util.HashMap

/**
 * Presenter for secondary contact submission at the APIs.
 */
class SecondaryContactPresenter : WeakReferenceViewModel<SecondaryContactView>(), ApiResponseListener {

    override fun onError(response: String, requestCode: Int, tag: String) {
        // The text of a failed request is shown.
        reference!!.showError(response)
    }

    override fun onResponse(response: String, requestCode: Int, tag: String) {
        if (tag == ApiTags.emailSignupTag) {
            val loginInfoResponse = JsonParser().fromJson(response, LoginInfoResponse::class.java)
            // A view result of 1 for the status ends handling with no message.
            if (loginInfoResponse.forceToUpdate != null && reference!!.handleStatus(loginInfoResponse.forceToUpdate!!) == 1) return

            // A refused reply goes to showMessage and an accepted but inactive one to showError;
            // only an active, accepted reply counts as saved.
            if (!loginInfoResponse.isSuccess) {
                reference!!.showMessage(loginInfoResponse.message)
            } else if (!loginInfoResponse.isActive) {
                reference!!.showError(loginInfoResponse.message)
            } else {
                reference!!.onSecondaryContactSaved(loginInfoResponse)
            }
        }
    }

    /**
     * Posts to emailSignupUrl. The reply comes back tagged emailSignupTag into onResponse.
     */
    fun submitSecondaryContact(activity: Activity, emailID: String, fcmToken: String, checkSecondaryContact: String) {
        // Unlike the mobile request, no secure_key is sent; checkSecondaryContact passes through
        // unchanged.
        val params: HashMap<String, Any> = HashMap()
        params["email_id"] = emailID
        params["device_type"] = AppHelper.DEVICE_TYPE
        params["device_token"] = fcmToken
        params["latitude"] = AppHelper.lastLatitude
        params["longitude"] = AppHelper.lastLongitude
        params["os_version"] = AppUtils.getOSVersion()
        params["device_name"] = AppUtils.getModelName()
        params["check_secondary_contact"] = checkSecondaryContact
        params["device_phone_id"] = ApiClient.ApiRequests.getDeviceId(activity)
        ApiClient.ApiRequests.post(
            ApiUrls.emailSignupUrl, params,
            ApiTags.emailSignupCode, ApiTags.emailSignupTag, this
        )
    }

    /**
     * Forwards the click to the view.
     */
    fun onVerifyClick() { reference!!.onVerifyClick() }
}
