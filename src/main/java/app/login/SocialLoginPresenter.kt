/*
 * Runs the social sign-in requests for the AuthView screen and routes their replies. socialLogin
 * posts an access token to checkAccessTokenUrl under auth0LoginTag, and registerGoogleUser posts
 * Google account fields to socialLoginUrl under socialLoginTag. fetchPaymentToken GETs
 * createClientTokenUrl under paymentTokenApi. onResponse dispatches on the tag, and both login
 * tags run the same checks. An accepted, active reply either goes straight to onLoginResponse or
 * passes through onProfileResponse, which writes it into PrefsHelper before the view's
 * onProfileResponse. All view calls use reference!!, so the view must be attached when a reply
 * arrives.
 */
package app.login

import android.app.Activity
import android.util.Log
import app.api.ApiClient
import app.api.ApiResponseListener
import app.api.ApiTags
import app.api.ApiUrls
import json.JsonParser
import app.lock.AppHelper
import app.lock.AppUtils
import model.ApiResponse
import model.LoginInfoResponse
import prefs.PrefsHelper
import util.StringUtils
import viewmodel.WeakReferenceViewModel
import java.util.HashMap

/**
 * Presenter for social login and profile fetch operations.
 */
class SocialLoginPresenter : WeakReferenceViewModel<AuthView>(), ApiResponseListener {

    /**
     * Writes the reply's users and bookings into PrefsHelper, then always hands the reply to the
     * view. With several users each pass overwrites the same keys, so the last user's values stay.
     * The "" + prefix turns every value into a String and a null field into "null".
     */
    private fun onProfileResponse(loginInfoResponse: LoginInfoResponse) {
        try {
            if (loginInfoResponse.users.isNotEmpty()) {
                for (u in loginInfoResponse.users.indices) {
                    PrefsHelper.put("userId", "" + loginInfoResponse.users[u].userId)
                    PrefsHelper.put("username", "" + loginInfoResponse.users[u].username)
                    PrefsHelper.put("first_name", "" + loginInfoResponse.users[u].firstName)
                    PrefsHelper.put("last_name", "" + loginInfoResponse.users[u].lastName)
                    PrefsHelper.put("email_id", "" + loginInfoResponse.users[u].email)
                    PrefsHelper.put("profile_image", "" + loginInfoResponse.users[u].profileImage)
                    PrefsHelper.put("date_of_birth", "" + loginInfoResponse.users[u].dateOfBirth)
                    PrefsHelper.put("device_type", "" + loginInfoResponse.users[u].deviceType)
                    PrefsHelper.put("device_token", "" + loginInfoResponse.users[u].deviceToken)
                    PrefsHelper.put("latitude", "" + loginInfoResponse.users[u].latitude)
                    PrefsHelper.put("longitude", "" + loginInfoResponse.users[u].longitude)
                    PrefsHelper.put("is_verify", "" + loginInfoResponse.users[u].isVerify)
                    PrefsHelper.put("status", "" + loginInfoResponse.users[u].status)
                    PrefsHelper.put("customer_id", "" + loginInfoResponse.users[u].customerId)
                    PrefsHelper.put("is_mobile_verified", "" + loginInfoResponse.users[u].isMobileVerified)
                    PrefsHelper.put("user_mobile", "" + loginInfoResponse.users[u].userMobile)
                    PrefsHelper.put("facebook_id", "" + loginInfoResponse.users[u].facebookId)
                    PrefsHelper.put("google_id", "" + loginInfoResponse.users[u].googleId)
                    PrefsHelper.put("twitter_id", "" + loginInfoResponse.users[u].twitterId)
                    PrefsHelper.put("fb_kit_id", "" + loginInfoResponse.users[u].facebookId)
                    PrefsHelper.put("show_referral_popup", "" + loginInfoResponse.users[u].showReferralPopup)
                }
            }
            // Bookings that are null or empty only log; booking_ids and object_ids are not written
            // here.
            if (loginInfoResponse.bookings != null && loginInfoResponse.bookings.isNotEmpty()) {
                var id = ""
                var oId = ""
                // Joins the booking and object ids into comma-separated lists
                for (booking in loginInfoResponse.bookings) {
                    // The separator is added only after the first id. For example, booking ids
                    // "3", "5", "8" build "3", then "3,5", then "3,5,8"; object ids join the same
                    // way.
                    id = if (id == "") booking.bookingId else "$id,${booking.bookingId}"
                    oId = if (oId == "") booking.objectId else "$oId,${booking.objectId}"
                }
                PrefsHelper.put("booking_ids", "" + id)
                PrefsHelper.put("object_ids", "" + oId)
            } else {
                Log.e("", "booking_jsonArray BLANK >> ")
            }
        } catch (e: Exception) {
            // Any exception during storing is printed and swallowed, so the view still gets
            // onProfileResponse with the reply.
            e.printStackTrace()
        }
        reference!!.onProfileResponse(loginInfoResponse)
    }

    /**
     * Request failures go to showMessage here, not showError.
     */
    override fun onError(response: String, requestCode: Int, tag: String) {
        // The text of a failed request is shown; every reply is parsed in onResponse.
        reference!!.showMessage(response)
    }

    /**
     * Replies with a tag not listed below are ignored.
     */
    override fun onResponse(response: String, requestCode: Int, tag: String) {
        when (tag) {
            ApiTags.socialLoginTag -> {
                val loginInfoResponse = JsonParser().fromJson(response, LoginInfoResponse::class.java)
                // A non-null status goes to the view first. A result of 1 ends handling with no
                // message and nothing stored.
                if (loginInfoResponse.forceToUpdate != null && reference!!.handleStatus(loginInfoResponse.forceToUpdate!!) == 1) return

                // Here a refusal goes to showError and an inactive account to showMessage.
                if (!loginInfoResponse.isSuccess) {
                    reference!!.showError(loginInfoResponse.message)
                } else if (!loginInfoResponse.isActive) {
                    reference!!.showMessage(loginInfoResponse.message)
                } else if (StringUtils.contains(loginInfoResponse.secondaryAccount, "1")) {
                    reference!!.onLoginResponse(loginInfoResponse)
                } else {
                    onProfileResponse(loginInfoResponse)
                }
            }
            // Handled exactly like socialLoginTag: same status gate, same order of checks, same
            // storage path.
            ApiTags.auth0LoginTag -> {
                val loginInfoResponse = JsonParser().fromJson(response, LoginInfoResponse::class.java)
                if (loginInfoResponse.forceToUpdate != null && reference!!.handleStatus(loginInfoResponse.forceToUpdate!!) == 1) return

                if (!loginInfoResponse.isSuccess) {
                    reference!!.showError(loginInfoResponse.message)
                } else if (!loginInfoResponse.isActive) {
                    reference!!.showMessage(loginInfoResponse.message)
                } else if (StringUtils.contains(loginInfoResponse.secondaryAccount, "1")) {
                    reference!!.onLoginResponse(loginInfoResponse)
                } else {
                    onProfileResponse(loginInfoResponse)
                }
            }
            ApiTags.paymentTokenApi -> {
                // A parse failure is printed and swallowed, and onPaymentTokenReceived is then not
                // called. An exception thrown inside that callback is swallowed too.
                try {
                    val responseForceLG = JsonParser().fromJson(response, ApiResponse::class.java)
                    reference!!.onPaymentTokenReceived(responseForceLG)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * The reply arrives tagged auth0LoginTag and is handled in onResponse.
     */
    fun socialLogin(accessToken: String, fcmToken: String, accessType: String) {
        // No device_phone_id or check_secondary_contact is sent here, unlike registerGoogleUser.
        val params: HashMap<String, Any> = HashMap()
        params["access_token"] = accessToken
        params["access_type"] = accessType
        params["device_type"] = AppHelper.DEVICE_TYPE
        params["device_token"] = fcmToken
        params["os_version"] = AppUtils.getOSVersion()
        params["device_name"] = AppUtils.getModelName()
        params["latitude"] = AppHelper.lastLatitude
        params["longitude"] = AppHelper.lastLongitude
        ApiClient.ApiRequests.post(
            ApiUrls.checkAccessTokenUrl, params,
            ApiTags.auth0LoginCode, ApiTags.auth0LoginTag, this
        )
    }

    /**
     * The reply comes back under paymentTokenApi and ends in onPaymentTokenReceived.
     */
    fun fetchPaymentToken() {
        // Sends no parameters; the request is a GET.
        ApiClient.ApiRequests.get(
            ApiUrls.createClientTokenUrl,
            ApiTags.paymentTokenCode, ApiTags.paymentTokenApi, this
        )
    }

    /**
     * The reply comes back under socialLoginTag, so it is screened like an access-token login and
     * may end in onLoginResponse or onProfileResponse.
     */
    fun registerGoogleUser(activity: Activity, emailID: String, googleID: String,
            fcmToken: String, firstName: String, lastName: String, checkSecondaryContact: String) {
        val params: HashMap<String, Any> = HashMap()
        params["email_id"] = emailID
        params["google_id"] = googleID
        params["device_type"] = AppHelper.DEVICE_TYPE
        params["device_token"] = fcmToken
        params["latitude"] = AppHelper.lastLatitude
        params["longitude"] = AppHelper.lastLongitude
        params["first_name"] = firstName
        params["last_name"] = lastName
        params["check_secondary_contact"] = checkSecondaryContact
        params["device_phone_id"] = ApiClient.ApiRequests.getDeviceId(activity)
        params["os_version"] = AppUtils.getOSVersion()
        params["device_name"] = AppUtils.getModelName()
        ApiClient.ApiRequests.post(
            ApiUrls.socialLoginUrl, params,
            ApiTags.socialLoginCode, ApiTags.socialLoginTag, this
        )
    }

    /**
     * These four only forward the click to the matching view method; none sends a request.
     */
    fun onAuth0LoginClick() { reference!!.onAuth0LoginClick() }
    fun onGoogleLoginClick() { reference!!.onGoogleLoginClick() }
    fun onOtherOptionsClick() { reference!!.onOtherOptionsClick() }
    fun onAuth0LogoutClick() { reference!!.onAuth0LogoutClick() }
}
