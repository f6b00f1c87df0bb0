package home

import android.app.Activity
import app.api.ApiClient
import app.api.ApiResponseListener
import app.api.ApiTags
import app.api.ApiUrls
import androidx.lifecycle.MutableLiveData
import app.lock.AppHelper
import json.JsonParser
import model.ApiResponse
import prefs.PrefsHelper
import rental.model.HomeData
import viewmodel.WeakReferenceViewModel

/**
 * Behind the home screen: the drawer clicks of activity_home (ProfileBindingImpl) go on to the
 * HomeListener, and so do the replies of the requests that keep the session in check.
 */
class HomeViewModel : WeakReferenceViewModel<HomeListener>(), ApiResponseListener {

    private val homeDataCode = 118
    private val homeDataTag = "tag_search_home"

    /** The last home data (assets, hubs, running rentals); the map tab draws it. */
    val homeData = MutableLiveData<HomeData>()

    /**
     * ApiClient hands the text of a failed request here, whatever its tag.
     */
    override fun onError(response: String, code: Int, tag: String) {
        reference!!.onAckSuccess(response)
    }

    /**
     * The reply body, routed by tag. A forced update in the home data shows the update dialog, as
     * the other screens do; an ended session signs out with the server's message.
     */
    override fun onResponse(response: String, code: Int, tag: String) {
        when (tag) {
            ApiTags.paymentTokenApi ->
                reference!!.onPaymentTokenReceived(JsonParser().fromJson(response, ApiResponse::class.java))
            ApiTags.forceLogoutApi ->
                reference!!.onForceLogout(JsonParser().fromJson(response, ApiResponse::class.java))
            homeDataTag -> {
                val reply = JsonParser().fromJson(response, ApiResponse::class.java)
                if (AppHelper.forceUpdateIfRequired(reference as? Activity, reply.forceToUpdate) == 1) return
                if (!reply.isActive) {
                    reference!!.onForceUpdate(reply)
                } else if (!reply.isSuccess) {
                    reference!!.onAckSuccess(reply.message)
                } else {
                    homeData.value = JsonParser().fromJson(response, HomeData::class.java)
                }
            }
        }
    }

    /**
     * Fetches the payment token and asks whether the session was ended elsewhere; the replies
     * come back as onPaymentTokenReceived and onForceLogout.
     */
    fun refreshData() {
        ApiClient.get(ApiUrls.createClientTokenUrl, ApiTags.paymentTokenCode, ApiTags.paymentTokenApi, this)
        val params = HashMap<String, Any>()
        params["user_id"] = PrefsHelper.getString("userId", "")
        ApiClient.post(ApiUrls.isForceLogoutCheckUrl, params, ApiTags.forceLogoutCode, ApiTags.forceLogoutApi, this)
    }

    /**
     * Asks for the home data at the last known position.
     */
    fun fetchHomeData() {
        val params = HashMap<String, Any>()
        params["user_id"] = PrefsHelper.getString("userId", "")
        params["latitude"] = "" + AppHelper.lastLatitude
        params["longitude"] = "" + AppHelper.lastLongitude
        ApiClient.post(ApiUrls.searchHomeUrl, params, homeDataCode, homeDataTag, this)
    }

    fun onEditProfileClick() {
        reference!!.onEditProfileClick()
    }

    fun onRateUsClick() {
        reference!!.onRateAppClick()
    }

    /**
     * The toolbar's menu button.
     */
    fun onSearchCloseClick() {
        reference!!.onDrawerToggle()
    }

    fun onReferralsClick() {
        reference!!.onReferralSubmitClick()
    }

    fun onCoverUpdateClick() {
        reference!!.onCovidBannerClose()
    }

    /**
     * The drawer's question list (type "0").
     */
    fun onVouchersClick() {
        reference!!.onTypeZeroClick()
    }

    /**
     * Opens the profile page, whose log-out asks for confirmation.
     */
    fun onLogoutClick() {
        reference!!.onProfileClick()
    }

    fun onCovidClick() {
        reference!!.onCovidInfoClick()
    }

    fun onHomeClick() {
        reference!!.onHomeClick()
    }

    fun onSettingsOrHelpClick() {
        reference!!.onSettingsClick()
    }

    fun onShareClick() {
        reference!!.onGiftClick()
    }

    fun onRidesClick() {
        reference!!.onRidesClick()
    }

    fun onMembershipsClick() {
        reference!!.onMembershipsClick()
    }
}
