/*
 * Callback through which a presenter hands a text result to its screen.
 */
package app.login

interface StringResponseView {

    fun showMessage(message: String)
}
