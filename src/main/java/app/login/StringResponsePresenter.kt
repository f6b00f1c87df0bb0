package app.login

import app.api.ApiResponseListener
import viewmodel.WeakReferenceViewModel

class StringResponsePresenter : WeakReferenceViewModel<StringResponseView>(), ApiResponseListener {


    /**
     * Shows the text of a failed request as is.
     */
    override fun onSuccess(response: String, code: Int, tag: String) {
        reference!!.showMessage(response)
    }

    /**
     * Every tag is ignored here.
     */
    override fun onFailure(response: String, code: Int, tag: String) {
    }

}
