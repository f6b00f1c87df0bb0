/*
 * Loads and changes the stored user's notification setting. fetchNotificationSettings and
 * changeNotificationSetting each post the userId from PrefsHelper with their own tag, and
 * onResponse routes the reply by that tag. The status reply is parsed into
 * NotificationSettingsResponse and handed whole to onNotificationSettings. The update reply is
 * parsed into ApiResponse, and only its message is passed to onNotificationChanged. Errors from
 * either request show the raw text.
 */
package app.login

import app.api.ApiClient
import app.api.ApiResponseListener
import app.api.ApiTags
import app.api.ApiUrls
import json.JsonParser
import notification.NotificationSettingsResponse
import model.ApiResponse
import prefs.PrefsHelper
import viewmodel.WeakReferenceViewModel
import java.util.HashMap

class NotificationPresenter : WeakReferenceViewModel<NotificationView>(), ApiResponseListener {


    override fun onError(response: String, code: Int, tag: String) {
        reference!!.showMessage(response)
    }

    /**
     * Both tags run the same order: handleStatus, then isSuccess, then isValid; the first failing
     * step returns with the server's message shown.
     */
    override fun onResponse(response: String, code: Int, tag: String) {
        // Status replies come from fetchNotificationSettings.
        if (tag == ApiTags.notificationStatusTag) {
            val responseData = JsonParser().fromJson(response, NotificationSettingsResponse::class.java)
            if (reference!!.handleStatus(responseData.forceToUpdate.toString())== 1) {
                return
            }
            if (!responseData.isSuccess) {
                reference!!.showMessage(responseData.message)
                return
            }
            if (!responseData.isActive) {
                reference!!.showMessage(responseData.message)
                return
            }
            reference!!.onNotificationSettings(responseData)
        }else  if (tag == ApiTags.notificationUpdateTag) {
            val responseData = JsonParser().fromJson(response, ApiResponse::class.java)
            if (reference!!.handleStatus(responseData.forceToUpdate.toString())== 1) {
                return
            }
            if (!responseData.isSuccess) {
                reference!!.showMessage(responseData.message)
                return
            }
            if (!responseData.isActive) {
                reference!!.showMessage(responseData.message)
                return
            }
            // Only the message is passed on; if it is null, the view receives the text "null".
            reference!!.onNotificationChanged(responseData.message.toString())
        }
    }

    fun fetchNotificationSettings() {
        val requestParams = HashMap<String, Any>()
        // An empty stored userId is still sent, as an empty user_id.
        requestParams["user_id"] = PrefsHelper.get("userId", "").toString()
        ApiClient.post(ApiUrls.checkNotificationUrl,requestParams,ApiTags.notificationStatusCode,ApiTags.notificationStatusTag,this)
    }

    fun changeNotificationSetting(isChangeNotification: String) {
        val requestParams = HashMap<String, Any>()
        requestParams["user_id"] = PrefsHelper.get("userId", "").toString()
        // isChangeNotification is sent exactly as given, with no check here.
        requestParams["is_notification"] = isChangeNotification
        ApiClient.post(ApiUrls.settingsUrl,requestParams,ApiTags.notificationUpdateCode,ApiTags.notificationUpdateTag,this)
    }

}
