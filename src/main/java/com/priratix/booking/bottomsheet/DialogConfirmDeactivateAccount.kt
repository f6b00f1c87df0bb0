/*
 * Asks the user to confirm deactivating or deleting the account, picks the wording from
 * deleteORDeactivate, and reports a confirmation to AccountActionListener. The same string goes
 * from the constructor to the labels and back out to the callback, so the listener can tell which
 * action was confirmed.
 */
package com.priratix.booking.bottomsheet

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import account.AccountActionListener
import com.priratix.R

class DialogConfirmDeactivateAccount(private val activity: Activity, private val deleteORDeactivate : String, private val callback : AccountActionListener) : Dialog(activity, R.style.MyDialogTheme) {
    @JvmField @BindView(R.id.tvAccept) var tvAccept: TextView? = null
    @JvmField @BindView(R.id.tvCancel) var tvCancel: TextView? = null
    @JvmField @BindView(R.id.tvMessage) var tvMessage: TextView? = null
    init {
        val layoutParams = WindowManager.LayoutParams()
        layoutParams.copyFrom(window!!.attributes)
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.gravity = Gravity.CENTER
        window!!.attributes = layoutParams
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Back press and outside touch do nothing; only Accept or Cancel closes it.
        setCancelable(false)
    }

    override fun onCreate(
            savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_confirm_deactivate_account)
        ButterKnife.bind(this)

        bindMessages()
    }

    private fun bindMessages() {
        // Only "1" selects the deactivate message and button label; any other value, such as "0",
        // shows the delete texts.
        if (deleteORDeactivate == "1") {
            tvMessage?.text = activity.getString(R.string.profile_deactivate_msg)
            tvAccept?.text = activity.getString(R.string.profile_deactivate_button)
        } else {
            tvMessage?.text = activity.getString(R.string.profile_delete_msg)
            tvAccept?.text = activity.getString(R.string.profile_delete_button)
        }
    }

    @OnClick(R.id.tvAccept)
    fun onAcceptDeactivation() {
        dismiss()
        // Dismisses before notifying and forwards deleteORDeactivate unchanged, so "1" reaches the
        // listener as "1".
        callback.onAccountActionConfirmed(deleteORDeactivate)
    }

    @OnClick(R.id.tvCancel)
    fun onCancelDeactivation()
    {
        // Cancel only dismisses; the listener is not called.
        dismiss()
    }
}
