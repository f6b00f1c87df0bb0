/*
 * Callbacks that SecondaryContactPresenter drives; a handleStatus result of 1 stops the presenter
 * handling that reply.
 */
package app.login

import model.LoginInfoResponse

/**
 * View contract for secondary contact screen.
 */
interface SecondaryContactView {
    fun handleStatus(status: String): Int
    fun showError(message: String)
    fun showMessage(message: String)
    fun onVerifyClick()
    fun onSecondaryContactSaved(loginInfoResponse: LoginInfoResponse)
}
