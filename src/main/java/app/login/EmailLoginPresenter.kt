/*
 * Turns a login reply tagged socialLoginTag into stored session data for the email login screen.
 * onResponse parses the JSON into a LoginInfoResponse and lets the view rule on forceToUpdate. It
 * then sends refusals and inactive accounts to the view as a message or an error. Only an
 * accepted, active reply reaches onEmailUserResponse, which writes user and booking fields through
 * PrefsHelper and then calls onLoginSuccess. Every view call goes through reference!!, so the view
 * must still be attached when a reply or click arrives.
 */
package app.login

import android.util.Log
import app.api.ApiResponseListener
import app.api.ApiTags
import json.JsonParser
import model.LoginInfoResponse
import prefs.PrefsHelper
import viewmodel.WeakReferenceViewModel

/**
 * Presenter for email login operations at the APIs.
 */
class EmailLoginPresenter : WeakReferenceViewModel<EmailLoginView>(), ApiResponseListener {

    /**
     * Each user in the list writes the same keys, so when several users come back the last one's
     * values remain. The "" + prefix makes every value a String, and a null field is stored as the
     * text "null".
     */
    private fun onEmailUserResponse(loginInfoResponse: LoginInfoResponse) {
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
            // A null or empty booking list writes no booking_ids or object_ids here; it only logs.
            if (loginInfoResponse.bookings != null && loginInfoResponse.bookings.isNotEmpty()) {
                var id = ""
                var oId = ""
                // Joins the booking and object ids into comma-separated lists
                for (booking in loginInfoResponse.bookings) {
                    // Only the first id goes in bare. For example, booking ids "7" then "9" give
                    // "7" and then "7,9"; object ids join the same way.
                    id = if (id == "") booking.bookingId else "$id,${booking.bookingId}"
                    oId = if (oId == "") booking.objectId else "$oId,${booking.objectId}"
                }
                PrefsHelper.put("booking_ids", "" + id)
                PrefsHelper.put("object_ids", "" + oId)
            } else {
                Log.e("", "booking_jsonArray BLANK >> ")
            }
        } catch (e: Exception) {
            // A failure while storing is printed and swallowed, so onLoginSuccess below still runs
            // with the same reply.
            e.printStackTrace()
        }
        reference!!.onLoginSuccess(loginInfoResponse)
    }

    override fun onError(response: String, requestCode: Int, tag: String) {
        // The text of a failed request is passed to showError.
        reference!!.showError(response)
    }

    override fun onResponse(response: String, requestCode: Int, tag: String) {
        // Replies under any other tag are ignored.
        if (tag == ApiTags.socialLoginTag) {
            val loginInfoResponse = JsonParser().fromJson(response, LoginInfoResponse::class.java)
            // A view result of 1 for the status ends handling without storing anything.
            if (loginInfoResponse.forceToUpdate != null && reference!!.handleStatus(loginInfoResponse.forceToUpdate!!) == 1) return

            // isSuccess is tested before isActive, so a refused reply goes to showMessage even
            // when it is also inactive.
            if (!loginInfoResponse.isSuccess) {
                reference!!.showMessage(loginInfoResponse.message)
            } else if (!loginInfoResponse.isActive) {
                reference!!.showError(loginInfoResponse.message)
            } else {
                onEmailUserResponse(loginInfoResponse)
            }
        }
    }

    /**
     * Forwards to the view's onOtpSent; no request is made here.
     */
    fun onEmailSent() { reference!!.onOtpSent() }
}
