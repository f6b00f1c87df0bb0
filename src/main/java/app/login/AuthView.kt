package app.login

import model.LoginInfoResponse
import model.ApiResponse

interface AuthView {
    fun showLoading()
    fun onLoginResponse(response: LoginInfoResponse)
    fun onNavigateHome()
    fun showMessage(message: String?)
    fun showError(error: String?)
    /**
     * Returning 1 means the status was handled, and the caller should stop processing.
     */
    fun handleStatus(status: String):Int
    fun onProfileResponse(response: LoginInfoResponse)
    fun onForceLogout(response: ApiResponse)
    fun onLogoutComplete()
    fun onVerifyRequired()
}
