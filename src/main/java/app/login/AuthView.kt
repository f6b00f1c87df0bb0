/*
 * Declares the callbacks a login screen provides: click handlers for Google, Auth0 and other
 * options, plus receivers for login, profile and payment-token replies and messages.
 */
package app.login

import model.LoginInfoResponse
import model.ApiResponse

interface AuthView {
    fun onGoogleLoginClick()
    fun onLoginResponse(response: LoginInfoResponse)
    fun onAuth0LogoutClick()
    fun showMessage(message: String?)
    fun showError(error: String?)
    fun handleStatus(status: String):Int
    fun onProfileResponse(response: LoginInfoResponse)
    fun onPaymentTokenReceived(response: ApiResponse)
    fun onOtherOptionsClick()
    fun onAuth0LoginClick()
}
