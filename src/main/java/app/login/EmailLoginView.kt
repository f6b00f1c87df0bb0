package app.login

import model.LoginInfoResponse

/**
 * View contract for email login screen.
 */
interface EmailLoginView {
    /**
     * Returning 1 makes the presenter stop handling that login response.
     */
    fun handleStatus(status: String): Int
    fun showError(message: String)
    fun showMessage(message: String)
    fun onOtpSent()
    fun onLoginSuccess(loginInfoResponse: LoginInfoResponse)
}
