/*
 * Reports a named action string together with the Dialog it came from.
 */
package app.ui.listener

import android.app.Dialog

interface DialogListener {

    fun onDialogAction(action: String, dialog: Dialog)
}
