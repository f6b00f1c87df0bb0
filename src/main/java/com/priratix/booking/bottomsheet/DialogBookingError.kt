/*
 * Shows a non-cancelable booking error dialog with the given message and lets the user close it,
 * retry, or cancel the rental through BookingErrorListener.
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
import app.ui.listener.BookingErrorListener

class DialogBookingError(private val activity: Activity, private var errorMessage: String, private val callbacks: BookingErrorListener) : Dialog(activity, R.style.MyDialogTheme) {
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
        // Back press and outside touches are ignored, so one of the three buttons must be used.
        setCancelable(false)
    }

    override fun onCreate(
            savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_booking_error)
        ButterKnife.bind(this)

        showErrorMessage()
    }

    private fun showErrorMessage() {
       // Runs from onCreate after ButterKnife.bind, which is what makes tvErrorMessage non-null
       // here.
       tvErrorMessage!!.text = errorMessage
    }

    @OnClick(R.id.imgClosePlayStore)
    fun onCloseClick() {
        dismiss()
    }

    @OnClick(R.id.tvTryAgain)
    fun onTryAgainClick() {
        dismiss()
        // Dismissed first so the retry starts with the dialog gone.
        callbacks.onRetryBooking()
    }

    @OnClick(R.id.tvCancelRental)
    fun onCancelRentalClick() {
        // Unlike the other buttons this one does not dismiss; the dialog itself is passed to
        // onCancelRental and stays visible unless that listener closes it.
        callbacks.onCancelRental(this)
    }
}
