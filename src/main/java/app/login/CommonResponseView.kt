/*
 * Receives hub search replies, messages and status checks from CommonResponsePresenter.
 */
package app.login

import common.CommonResponse

interface CommonResponseView {

    fun onCommonResponse(response: CommonResponse)

    fun showMessage(message: String?)

    fun handleStatus(status: String):Int

}
