/*
 * Full-screen dialog that shows a given error message and cannot be cancelled. It binds its views
 * with ButterKnife in onCreate, then fills the text view. The close button only dismisses it,
 * while submit dismisses it and then calls the DoneListener.
 */
package com.priratix.booking.bottomsheet

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import app.ui.listener.DoneListener
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.priratix.R

/**
 * Full-screen dialog showing an error message; confirm dismisses it and runs callbacks.onDone().
 */
class DialogVerifyMobileEmailInEditProfile(
    private val activity: Activity,
    private var errorMessage: String,
    private var callbacks: DoneListener
) : Dialog(activity, R.style.MyDialogTheme) {

    @JvmField @BindView(R.id.tvErrorMessage) var tvErrorMessage: TextView? = null

    /**
     * Window attributes are copied, set to fill the screen and centred before any content exists.
     * The transparent background lets the layout's own shape show. setCancelable(false) stops back
     * presses and outside taps from closing it, so the two buttons are the only exits.
     */
    init {
        val lp: WindowManager.LayoutParams = WindowManager.LayoutParams()
        lp.copyFrom(window!!.attributes)
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        lp.gravity = android.view.Gravity.CENTER
        window!!.attributes = lp
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window!!.setBackgroundDrawable(android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT))
        setCancelable(false)
    }

    @OnClick(R.id.imgClosePlayStore)
    fun onCloseClick() {
        dismiss()
    }

    @OnClick(R.id.btnSubmit)
    fun onSubmitClick() {
        // Dismissed first so onDone runs after the dialog is gone; onCloseClick dismisses without
        // calling onDone.
        dismiss()
        callbacks.onDone()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_verify_profile)
        // Binding must follow setContentView so the ids resolve. showErrorMessage depends on
        // tvErrorMessage being bound here, since it is null until then.
        ButterKnife.bind(this)
        showErrorMessage()
    }

    private fun showErrorMessage() {
        tvErrorMessage!!.text = errorMessage
    }
}
