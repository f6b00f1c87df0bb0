/*
 * Shows a non-cancelable dialog with the given error message; both the close icon and the submit
 * button just dismiss it, and nothing is reported back to the caller.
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

class DialogLinkaError (private val activity: Activity, private var errorMessage: String) : Dialog(activity, R.style.MyDialogTheme) {
    @JvmField @BindView(R.id.tvErrorMessage) var tvErrorMessage: TextView? = null
    init {
        val layoutParams = WindowManager.LayoutParams()
        layoutParams.copyFrom(window!!.attributes)
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.gravity = Gravity.CENTER
        window!!.attributes = layoutParams
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Back press and outside touch do nothing, so the user must tap one of the two buttons.
        setCancelable(false)
    }

    override fun onCreate(
        savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_linka_error)
        ButterKnife.bind(this)

        showErrorMessage()
    }

    private fun showErrorMessage() {
        // Called from onCreate after ButterKnife.bind has filled tvErrorMessage; calling it
        // earlier would dereference a null view.
        tvErrorMessage!!.text = errorMessage
    }

    @OnClick(R.id.imgClosePlayStore)
    fun onCloseClick() {
        dismiss()
    }

    @OnClick(R.id.btnSubmit)
    fun onSubmitClick() {
        // Behaves the same as the close icon.
        dismiss()
    }
}
