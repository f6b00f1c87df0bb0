package app.login

import model.MobileLoginResponse

/**
 * View contract for mobile login screen.
 */
interface MobileLoginView {
    fun showError(message: String)
    /**
     * Receives every parsed response that is not marked unsuccessful.
     */
    fun onMobileLoginResponse(mobileLoginResponse: MobileLoginResponse)
    fun onVerifyClick()
}
