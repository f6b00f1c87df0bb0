package app.login

import model.LoginInfoResponse
import model.ApiResponse

interface LoginView {
    fun showLoading()
    fun hideLoading()
    fun showMessage(message: String?)
    fun showError(error: String?)
    /**
     * Presenters stop processing a response when this returns 1.
     */
    fun handleStatus(status: String):Int
    fun onLoginResponse(response: LoginInfoResponse)
    fun onForceLogout(response: ApiResponse)
    fun onNavigateHome()
    fun onLogoutComplete()
    fun onNewUser(message: String?)
}
