package app.login

import app.api.ApiResponseListener
import app.api.ApiTags
import json.JsonParser
import common.CommonResponse
import viewmodel.WeakReferenceViewModel

class CommonResponsePresenter : WeakReferenceViewModel<CommonResponseView>(), ApiResponseListener {


    /**
     * Shows the text of a failed request; nothing is parsed here.
     */
    override fun onError(response: String, code: Int, tag: String) {
        reference!!.showMessage(response)
    }

    /**
     * Parsed replies arrive here, and only the hub search tag is handled. A status of 1 from the
     * view ends handling first; a refused or inactive reply shows the server's message.
     */
    override fun onResponse(response: String, code: Int, tag: String) {
        if (tag == ApiTags.hubSearchTag) {
            val responseData = JsonParser().fromJson(response, CommonResponse::class.java)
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
            reference!!.onCommonResponse(responseData)
        }
    }

}
