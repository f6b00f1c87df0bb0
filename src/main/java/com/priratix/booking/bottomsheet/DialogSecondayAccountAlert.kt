/*
 * Shows a full-screen, non-cancelable yes/no alert whose message text comes from the caller. Only
 * the Yes action reaches the ClickListener, through onConfirmSecondaryLogin, while No simply
 * closes the dialog.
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
import com.priratix.R
import app.ui.listener.ClickListener

class DialogSecondayAccountAlert(
    activity: Activity,
    errorMessage: String,
    callbacks: ClickListener,
) : Dialog(activity, R.style.MyDialogTheme) {
    private val activity: Activity = activity
    private val header: String = ""
    private var errorMessage: String = errorMessage
    private val callbacks: ClickListener = callbacks

    // Binding
    @JvmField
    @BindView(R.id.tvErrorMessage)
    var tvErrorMessage: TextView? = null

    @JvmField
    @BindView(R.id.tvYes)
    var tvYes: TextView? = null

    @JvmField
    @BindView(R.id.tvNo)
    var tvNo: TextView? = null

    init {
        val window: Window? = window
        val wlp = WindowManager.LayoutParams()
        wlp.copyFrom(window!!.attributes)
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT
        wlp.gravity = Gravity.CENTER
        window.setAttributes(wlp)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Because the dialog cannot be cancelled, it closes only through Yes or No, and the back
        // button does nothing.
        setCancelable(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_secondary_account_login)
        // Binding must come before showErrorMessage, which dereferences tvErrorMessage with !!.
        ButterKnife.bind(this)
        showErrorMessage()
    }

    private fun showErrorMessage() {
        tvErrorMessage!!.text = errorMessage
    }

    @OnClick(R.id.tvNo)
    fun onCloseClick() {
        // No closes the dialog without calling the listener, so the caller learns nothing of this
        // choice.
        this.dismiss()
    }

    @OnClick(R.id.tvYes)
    fun onDoneUpdate() {
        // The dialog is dismissed before onConfirmSecondaryLogin runs, so the listener never sees it open.
        this.dismiss()
        callbacks.onConfirmSecondaryLogin()
    }

}
