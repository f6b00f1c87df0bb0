/*
 * Asks the implementer to show a message given only as a title string.
 */
package app.ui.listener

interface MessageListener {

    fun showMessage(title: String)
}
