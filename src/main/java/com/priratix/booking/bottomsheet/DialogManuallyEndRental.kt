/*
 * Shows a non-cancelable dialog with two buttons, each of which dismisses it and then calls one
 * ConfirmListener method.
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
import app.ui.listener.ConfirmListener

class DialogManuallyEndRental(private val activity: Activity, private var callback: ConfirmListener) : Dialog(activity, R.style.MyDialogTheme) {

    @JvmField @BindView(R.id.tvEndRental) var tvEndRental: TextView? = null
    @JvmField @BindView(R.id.tvCancel) var tvCancel: TextView? = null
    init {
        val layoutParams = WindowManager.LayoutParams()
        layoutParams.copyFrom(window!!.attributes)
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.gravity = Gravity.CENTER
        window!!.attributes = layoutParams
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Back press and outside touch are ignored, so only the two buttons close it.
        setCancelable(false)
    }

    override fun onCreate(
            savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_manually_end_retnal)
        ButterKnife.bind(this)
    }

    @OnClick(R.id.tvEndRental)
    fun onEndRentalProcessClick() {
        // tvEndRental is wired to onSkip, and the dialog is dismissed before the listener runs.
        dismiss()
        callback.onSkip()
    }

    @OnClick(R.id.tvCancel)
    fun onCancelClick() {
        // tvCancel is wired to onConfirm; the listener learns only which method was called, so
        // keep this pairing when editing either handler.
        dismiss()
        callback.onConfirm()
    }
}
