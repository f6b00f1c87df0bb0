package app.login

import app.api.ApiResponseListener
import viewmodel.WeakReferenceViewModel

class StringResponsePresenter : WeakReferenceViewModel<StringResponseView>(), ApiResponseListener {


    /**
     * Shows the text of a failed request as is.
     */
    override fun onError(response: String, code: Int, tag: String) {
        reference!!.showMessage(response)
    }

    /**
     * Every tag is ignored here.
     */
    override fun onResponse(response: String, code: Int, tag: String) {
    }

}
