/*
 * Builds form requests from stored user data, device location and booking values, and posts them
 * through ApiClient with this object as the listener. Each reply is routed back to the attached
 * screen by its tag. Every request method pairs a URL with a code and a tag. onResponse matches
 * that tag, parses the JSON into a response model and calls one ServiceView method for success or
 * failure. Replies and notify calls reach the view through reference with a non-null assertion, so
 * a view must be held whenever one of them arrives.
 */
package app.network

import app.api.ApiClient
import app.api.ApiResponseListener
import app.api.ApiTags
import app.api.ApiUrls
import model.BookingFinishResponse
import app.dropzone.DropZoneResponse
import json.JsonParser
import app.lock.AppHelper
import app.lock.PrefKeys
import prefs.PrefsHelper
import model.ApiResponse
import viewmodel.WeakReferenceViewModel

/**
 * Serves as its own ApiResponseListener, so every post below reports back to onResponse or onError
 * on this same instance.
 */
class ServicePresenter : WeakReferenceViewModel<ServiceView>(), ApiResponseListener {

    /**
     * The text of a failed request is passed on, whatever its tag.
     */
    override fun onError(response: String, responseCode: Int, tag: String) {
        // The response code is ignored and the raw body is forwarded unparsed.
        reference!!.onAckSuccess(response)
    }

    override fun onResponse(response: String, responseCode: Int, tag: String) {

        // Tags are checked in order; a tag matching no branch is dropped without any view call.
        if (tag == ApiTags.dropzoneTag) {
            val model: DropZoneResponse = JsonParser().fromJson(response, DropZoneResponse::class.java)
            // isFlag gates the whole reply; only when it is set does isActive choose between
            // reporting a drop-zone id and showing the message.
            if (model.isFlag) {
                if (model.isActive) {
                    // Only the first zone's id is passed on, so zones with ids 7 and 9 yield "7";
                    // a null or empty list sends an empty string instead.
                    if (model.dropzones != null && model.dropzones?.size!! > 0) {
                        reference!!.onDropZoneLoaded(model.dropzones!![0].id.toString())
                    } else {
                        reference!!.onDropZoneLoaded("")
                    }
                } else {
                    // An inactive result goes to showErrorMessage, while the other failure paths
                    // in this method use showError.
                    reference!!.showErrorMessage(model.message.toString())
                }
            } else {
                reference!!.showError(model.message.toString())
            }
        } else if (tag == ApiTags.priceTag) {
            val model: ApiResponse = JsonParser().fromJson(response, ApiResponse::class.java)
            if (model.isSuccess) {
                reference!!.handleCommonResponse(model)
            } else {
                reference!!.showError(model.message.toString())
            }
        } else if (tag == ApiTags.finishRentalTag) {
            // The stored lock state is reset to 0 before parsing, so this happens for every finish
            // reply, successful or not.
            PrefsHelper.putInt(PrefKeys.axaLockStateKey, 0)
            val model: BookingFinishResponse = JsonParser().fromJson(response, BookingFinishResponse::class.java)
            if (model.isSuccess) {
                reference!!.onDetailsLoaded(model)
            } else {
                reference!!.showError(model.message.toString())
            }
        } else if (tag == ApiTags.primaryContactTag) {
            val model: ApiResponse = JsonParser().fromJson(response, ApiResponse::class.java)
            if (model.isSuccess) {
                // A successful primary-login update reports the server message through
                // onStatusMismatch.
                reference!!.onStatusMismatch(model.message.toString())
            } else {
                reference!!.showError(model.message.toString())
            }
        } else if (tag == ApiTags.forceLogoutApi) {
            // Unlike the earlier branches, parse failures in the two force-logout branches are
            // caught and printed, and no view method runs.
            try {
                val model: ApiResponse = JsonParser().fromJson(response, ApiResponse::class.java)
                reference!!.onForceLogout(model)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (tag == ApiTags.forceLogoutStApi) {
            try {
                val model: ApiResponse = JsonParser().fromJson(response, ApiResponse::class.java)
                reference!!.onForceUpdate(model)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The reply is tagged forceLogoutStApi, so it ends in onForceUpdate.
     */
    fun requestUserProfile() {
        val params: HashMap<String, Any> = HashMap()
        params["user_id"] = PrefsHelper.getString("userId", "")!!
        ApiClient.post(
            ApiUrls.isForceLogoutUrl,
            params,
            ApiTags.forceLogoutStCode,
            ApiTags.forceLogoutStApi,
            this
        )
    }

    /**
     * The reply is tagged forceLogoutApi, so it ends in onForceLogout.
     */
    fun requestUserInfo() {
        val params: HashMap<String, Any> = HashMap()
        params["user_id"] = PrefsHelper.getString("userId", "")!!
        ApiClient.post(
            ApiUrls.isForceLogoutCheckUrl,
            params,
            ApiTags.forceLogoutCode,
            ApiTags.forceLogoutApi,
            this
        )
    }

    fun notifyPrimary() {
        reference!!.onRefreshRequested()
    }

    /**
     * This is the price request; on success the parsed reply is handed whole to
     * handleCommonResponse.
     */
    fun requestPenalty(objId: String, paymentID: String, isPenalty: String) {
        val params: HashMap<String, Any> = HashMap()
        // Concatenating with an empty string turns a null preference into the text "null" instead
        // of throwing.
        params["user_id"] = "" + PrefsHelper.getString("userId", "")
        params["object_id"] = "" + objId
        params["booking_id"] = "" + paymentID
        params["is_penalty"] = isPenalty

        ApiClient.post(
            ApiUrls.calculatePriceUrl,
            params,
            ApiTags.priceCode,
            ApiTags.priceTag,
            this
        )
    }

    /**
     * Sends the last coordinates held by AppHelper, and the reply ends in onDropZoneLoaded or an
     * error message.
     */
    fun requestNearbyDropZones(partnerID: String) {
        val params: HashMap<String, Any> = HashMap()
        params["user_id"] = PrefsHelper.getString("userId", "").toString()
        params["latitude"] = "" + AppHelper.lastLatitude.toString()
        params["longitude"] = "" + AppHelper.lastLongitude.toString()
        params["partner_id"] = "" + partnerID
        ApiClient.post(
            ApiUrls.availableDropzonesUrl,
            params,
            ApiTags.dropzoneCode,
            ApiTags.dropzoneTag,
            this
        )
    }

    /**
     * Gathers the booking, stored price, drop-zone location, card token and battery level into one
     * finish request, whose reply ends in onDetailsLoaded or showError.
     */
    fun requestEndTrip(
        paymentID: String,
        passNearestDropZoneLocatioID: String,
        isPenalty: String,
        passBookingUserType: String,
        totalMin: String,
        passIsCompletedFlag: Boolean,
        isManuallyEnd: String,
        ocsPinCode: String
    ) {
        val params: HashMap<String, Any> = HashMap()
        params["payment_id"] = "" + paymentID
        // The amount is read from the stored total_price rather than computed here, with "0" as
        // the default value.
        params["amount"] = "" + PrefsHelper.getString("total_price", "0")
        params["location_id"] = "" + passNearestDropZoneLocatioID
        params["is_penalty"] = "" + isPenalty
        params["latitude"] = "" + AppHelper.lastLatitude
        params["longitude"] = "" + AppHelper.lastLongitude
        params["user_type"] = "" + passBookingUserType
        params["new_card_token"] = "" + AppHelper.selectedCardToken
        params["battery_life"] = "" + AppHelper.lastBatteryLevel
        params["total_min"] = "" + totalMin
        if (passIsCompletedFlag) {
            params["event"] = "0"
        } else {
            params["event"] = "1"
        }
        params["at_hub"] = "0"
        params["lock_status"] = "2"
        params["manually_end"] = isManuallyEnd
        params["new_ocs_code"] = ocsPinCode

        // Two or more recorded lock failures set lock_unlock_error to "1"; a count of 1 sends "0".
        if (PrefsHelper.getInt("TOTAL_LOCK_FAILURE_COUNT", 0) >= 2) {
            params["lock_unlock_error"] = "1"
        } else {
            params["lock_unlock_error"] = "0"
        }

        ApiClient.post(
            ApiUrls.finishBookingUrl,
            params,
            ApiTags.finishRentalCode,
            ApiTags.finishRentalTag,
            this
        )
    }

    /**
     * The notify methods send no request and only forward one UI event each; their names do not
     * pair one to one, so this one calls onDataLoaded.
     */
    fun notifyRetry() {
        reference!!.onDataLoaded()
    }

    fun notifyDone() {
        reference!!.onHideLoader()
    }

    fun notifyDialog() {
        reference!!.onShowDialog()
    }

    fun notifyNoData() {
        reference!!.onNoData()
    }

    fun notifyRefresh() {
        reference!!.onRetry()
    }

    fun notifyHideDialog() {
        reference!!.onHideDialog()
    }

    /**
     * The reply is tagged primaryContactTag, so success ends in onStatusMismatch with the server
     * message.
     */
    fun updatePrimaryLogin(primaryLoginFlag: String) {
        val params: HashMap<String, Any> = HashMap()
        params["user_id"] = PrefsHelper.getString("userId", "").toString()
        params["primary_login"] = "" + primaryLoginFlag

        ApiClient.post(
            ApiUrls.updatePrimaryLoginUrl,
            params,
            ApiTags.primaryContactCode,
            ApiTags.primaryContactTag,
            this
        )
    }
}
