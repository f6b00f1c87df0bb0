/*
 * Sends login-related requests through ApiClient with itself as the listener, then routes each
 * reply by its tag in onResponse to the view held in reference. registerDevice posts to the
 * sign-up URL, updateEmailAndToken posts to the token-check URL, and fetchPaymentToken gets a
 * client token; the matching onResponse branch parses the JSON and picks the view callback. A
 * successful token check first copies user and booking fields into PrefsHelper through
 * saveUserInfo, and only then is the view's onLoginResponse called. The click methods make no
 * request.
 */
package app.login

import android.app.Activity
import android.util.Log
import app.api.ApiClient
import app.api.ApiResponseListener
import app.api.ApiTags
import app.api.ApiUrls
import app.lock.AppHelper
import app.lock.AppUtils
import json.JsonParser
import model.LoginInfoResponse
import model.ApiResponse
import prefs.PrefsHelper
import viewmodel.WeakReferenceViewModel
import java.util.HashMap

class LoginPresenter : WeakReferenceViewModel<LoginView>(), ApiResponseListener {



    /**
     * Failed requests of every tag arrive here, and the raw response text is shown as a message
     * without parsing.
     */
    override fun onError(response: String, code: Int, tag: String) {
        reference!!.showMessage(response)
    }

    override fun onResponse(response: String, code: Int, tag: String) {

        // Sign-up replies come from registerDevice. A null forceToUpdate skips the status check;
        // otherwise a 1 from handleStatus stops handling before any other view callback runs.
        if (tag == ApiTags.emailSignupTag) {
            val responseData = JsonParser().fromJson(response, LoginInfoResponse::class.java)
            if (responseData.forceToUpdate != null) {
                if (reference!!.handleStatus(responseData.forceToUpdate!!) == 1) {
                    return
                }
            }

            // Success is checked before the active flag, so a reply that is both failed and
            // inactive goes to showError; the token branch below checks in the opposite order.
            if (!responseData.isSuccess) {
                reference!!.showError(responseData.message)
            } else {
                if (!responseData.isActive) {
                    reference!!.showMessage(responseData.message)
                } else {
                    // Only a successful and active reply reaches onNewUser, carrying the server's
                    // message.
                    reference!!.onNewUser(responseData.message)
                }
            }
        } else if (tag == ApiTags.checkTokenTag) {
            // Token-check replies come from updateEmailAndToken and are parsed into the same
            // LoginInfoResponse type as sign-up replies.
            val responseData = JsonParser().fromJson(response, LoginInfoResponse::class.java)
            if (responseData.forceToUpdate != null) {
                if (reference!!.handleStatus(responseData.forceToUpdate!!) == 1) {
                    return
                }
            }
            // Here isActive is tested first, so an inactive reply shows a message even when
            // isSuccess is false.
            if (!responseData.isActive) {
                reference!!.showMessage(responseData.message)
            } else {
                if (!responseData.isSuccess) {
                    reference!!.showError(responseData.message)
                } else {
                    // The view's onLoginResponse is called by saveUserInfo, not by this branch.
                    saveUserInfo(responseData)
                }
            }
        } else if (tag == ApiTags.paymentTokenApi) {
            // If parsing fails here, the exception is only printed; the view gets neither a
            // callback nor a message.
            try {
                val responseData =
                    JsonParser().fromJson(response, ApiResponse::class.java)
                reference!!.onPaymentTokenReceived(responseData)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }

        }
    }


    /**
     * Posts the device details under the sign-up tag, so the reply is handled in the sign-up
     * branch of onResponse.
     */
    fun registerDevice(
        activity: Activity,
        emailID: String,
        fcmToken: String
    ) {
        // Latitude and longitude are whatever AppHelper last stored. check_secondary_contact is
        // always sent as "0".
        val requestParams = HashMap<String, Any>()
        requestParams["email_id"] = emailID
        requestParams["device_type"] = AppHelper.DEVICE_TYPE
        requestParams["device_token"] = fcmToken
        requestParams["latitude"] = AppHelper.lastLatitude
        requestParams["longitude"] = AppHelper.lastLongitude
        requestParams["os_version"] = AppUtils.getOSVersion()
        requestParams["device_name"] = AppUtils.getModelName()
        requestParams["check_secondary_contact"] = "0"
        requestParams["device_phone_id"] = ApiClient.getDeviceId(activity)
        ApiClient.post(ApiUrls.emailSignupUrl,requestParams,ApiTags.emailSignupCode,ApiTags.emailSignupTag,this)
    }


    /**
     * Copies each user's fields into PrefsHelper as strings under fixed keys. Every loop pass
     * writes the same keys, so with several users the last user's values remain. Adding a field to
     * "" turns a null field into the text "null".
     */
    private fun saveUserInfo(responseData: LoginInfoResponse) {
        try {
            // An empty users list stores no user keys, but the method still goes on to the
            // bookings step and onLoginResponse.
            if (responseData.users.size > 0) {
                for (i in responseData.users.indices) {
                    PrefsHelper.put(
                        "userId",
                        "" + responseData.users[i].userId
                    )
                    PrefsHelper.put(
                        "username",
                        "" + responseData.users[i].username
                    )
                    PrefsHelper.put(
                        "first_name",
                        "" + responseData.users[i].firstName
                    )
                    PrefsHelper.put(
                        "last_name",
                        "" + responseData.users[i].lastName
                    )
                    PrefsHelper.put(
                        "email_id",
                        "" + responseData.users[i].email
                    )
                    PrefsHelper.put(
                        "profile_image",""+ responseData.users[i].profileImage)
                    PrefsHelper.put(
                        "date_of_birth",
                        "" + responseData.users[i].dateOfBirth
                    )
                    PrefsHelper.put(
                        "device_type",
                        "" + responseData.users[i].deviceType
                    )
                    PrefsHelper.put(
                        "device_token",
                        "" + responseData.users[i].deviceToken
                    )
                    PrefsHelper.put("latitude", "" + responseData.users[i].latitude)
                    PrefsHelper.put(
                        "longitude",
                        "" + responseData.users[i].longitude
                    )
                    PrefsHelper.put(
                        "is_verify",
                        "" + responseData.users[i].isVerify
                    )
                    PrefsHelper.put("status", "" + responseData.users[i].status)

                    PrefsHelper.put(
                        "customer_id",
                        "" + responseData.users[i].customerId
                    )
                    PrefsHelper.put(
                        "is_mobile_verified",
                        "" + responseData.users[i].isMobileVerified
                    )
                    PrefsHelper.put(
                        "user_mobile",
                        "" + responseData.users[i].userMobile
                    )
                    PrefsHelper.put(
                        "facebook_id",
                        "" + responseData.users[i].facebookId
                    )
                    PrefsHelper.put(
                        "google_id",
                        "" + responseData.users[i].googleId
                    )
                    PrefsHelper.put(
                        "twitter_id", "" + responseData.users[i].twitterId
                    )
                    PrefsHelper.put(
                        "fb_kit_id", "" + responseData.users[i].facebookId
                    )
                    PrefsHelper.put(
                        "show_referral_popup", "" + responseData.users[i].showReferralPopup
                    )
                }

            }
            // Booking and object ids are joined into comma-separated lists in list order. For
            // example, bookings with ids A and B store "A,B" under booking_ids.
            if (responseData.bookings != null && responseData.bookings.size > 0) {
                var bookingids = ""
                var objectids = ""
                for (i in responseData.bookings.indices) {
                    bookingids = if (bookingids == "") {
                        responseData.bookings[i].bookingId
                    } else {
                        "$bookingids,${responseData.bookings[i].bookingId}"
                    }
                    objectids = if (objectids == "") {
                        responseData.bookings[i].objectId
                    } else {
                        "$objectids,${responseData.bookings[i].objectId}"
                    }
                }
                PrefsHelper.put("booking_ids", "$bookingids")
                PrefsHelper.put("object_ids", "$objectids")
            } else {
                // With no bookings, nothing is written, so booking_ids and object_ids keep any
                // values stored earlier; only a log line is produced.
                Log.e("", "booking_jsonArray BLANK >> ")
            }
        } catch (ex: Exception) {
            // Any exception while storing is printed and swallowed, so keys written before the
            // failure stay and later ones are skipped.
            ex.printStackTrace()
        }
        // This call sits outside the try block, so the view receives the response even when
        // storing failed partway.
        reference!!.onLoginResponse(responseData)
    }

    /**
     * Posts the token to the token-check URL, and the reply is handled in the checkTokenTag branch
     * of onResponse.
     */
    fun updateEmailAndToken(token: String, emailID: String) {
        val requestParams = HashMap<String, Any>()
        // When a userId is already stored, send_from_profile and the email saved under
        // updated_temp_email_id are added. An empty userId sends only the token.
        if(PrefsHelper.get("userId", "")!=""){

            requestParams["send_from_profile"] ="1"
            requestParams["email_id"] = PrefsHelper.get("updated_temp_email_id", "").toString()
        }
        requestParams["token"] = token
        ApiClient.post(ApiUrls.checkTokenUrl,requestParams,ApiTags.checkTokenCode,ApiTags.checkTokenTag,this)
    }


    /**
     * This and the click methods below only forward to the view, with no request or state change.
     */
    fun onBackClick() {
        reference!!.onBackClick()
    }


    /**
     * The reply is handled under the payment token tag and passed to the view's onPaymentTokenReceived.
     */
    fun fetchPaymentToken() {
        ApiClient.get(ApiUrls.createClientTokenUrl,ApiTags.paymentTokenCode,ApiTags.paymentTokenApi,this)
    }

    fun onOpenMailClick() {
        reference!!.onOpenMailClick()
    }

    fun onSendEmailClick() {
        reference!!.onSendEmailClick()
    }

    fun onContinueClick() {
        reference!!.onContinueClick()
    }
}
