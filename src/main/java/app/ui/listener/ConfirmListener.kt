/*
 * Callback pair for a prompt the user can either skip or confirm.
 */
package app.ui.listener

interface ConfirmListener {

    fun onSkip()

    fun onConfirm()
}
