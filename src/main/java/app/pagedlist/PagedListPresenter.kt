/*
 * Fetches one page of booking history per call and passes the parsed result to the attached view.
 * loadPage posts the stored user id and the page number with this object as listener. The client
 * then calls back onResponse or onError, which forward to the view held in reference.
 */
package app.pagedlist

import app.api.ApiClient
import app.api.ApiResponseListener
import app.api.ApiTags
import app.api.ApiUrls
import booking.BookingListResponse
import json.JsonParser
import prefs.PrefsHelper
import viewmodel.WeakReferenceViewModel

class PagedListPresenter : WeakReferenceViewModel<PagedListView>(), ApiResponseListener {

    override fun onError(response: String, code: Int, tag: String) {
        try {
            // Shows the server's error text, and falls back to a fixed message if that call
            // throws.
            reference!!.showError(response)
        } catch (e: Exception) {
            reference!!.showError("Something goes wrong, Please try again...")
        }
    }

    override fun onResponse(response: String, code: Int, tag: String) {
        // Responses under any other tag are ignored.
        if (tag == ApiTags.bookingHistoryTag) {
            val mResponse = JsonParser().fromJson(response, BookingListResponse::class.java)

            // Checks run in this order, and the first match ends handling: a forced update, then
            // an inactive account shown as a message, then a false flag shown as an error. Only a
            // response that passes all three reaches showResult.
            if (reference!!.checkResultCode(mResponse.forceToUpdate.toString()) == 1)
                return

            if (!mResponse.isActive) {
                reference!!.showMessage(mResponse.message.toString())
                return
            }

            if (!mResponse.flag) {
                reference!!.showError(mResponse.message.toString())
                return
            }
            reference!!.showResult(mResponse)
        }

    }

    fun loadPage(pageNo: Int) {
        val map = HashMap<String, String>()
        // An empty user id is sent when none is stored.
        map["user_id"] = "${PrefsHelper.getString("userId", "")}"
        map["page_no"] = "$pageNo"
        ApiClient.post(
            ApiUrls.bookingHistoryUrl,
            map,
            ApiTags.bookingHistoryCode,
            ApiTags.bookingHistoryTag,
            this
        )
    }
}
