/*
 * Callbacks that LoginPresenter drives: login, sign-up and payment-token results, messages, a
 * handleStatus check whose return of 1 stops reply handling, and forwarded clicks.
 */
package app.login

import model.LoginInfoResponse
import model.ApiResponse

interface LoginView {
    fun onSendEmailClick()
    fun onOpenMailClick()
    fun showMessage(message: String?)
    fun showError(error: String?)
    fun handleStatus(status: String):Int
    fun onLoginResponse(response: LoginInfoResponse)
    fun onPaymentTokenReceived(response: ApiResponse)
    fun onContinueClick()
    fun onBackClick()
    fun onNewUser(message: String?)
}
