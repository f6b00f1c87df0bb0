/*
 * Shows a full-screen alert whose text is the rental's dropzoneStatus and lets the user either end
 * the rental or keep it going. Each button closes the dialog and then reports the choice to the
 * RentalSelectionListener passed in. "End rental" calls onRentalSelected with the rental, and
 * "Continue" calls onClose. The dialog cannot be cancelled, so one of the two buttons must be
 * pressed.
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
import rental.model.RentalInfo
import app.ui.listener.RentalSelectionListener

class DialogNotificationEndRentalAlert internal constructor(
    private val activity: Activity,
    currentrentalItem: RentalInfo,
    notificationEndRentalAPICallbacks: RentalSelectionListener
) : Dialog(activity, R.style.MyDialogTheme) {

    @BindView(R.id.tvMessage)
    @JvmField
    var tvMessage: TextView? = null

    @BindView(R.id.tvEndRental)
    @JvmField
    var tvEndRental: TextView? = null

    @BindView(R.id.tvContinue)
    @JvmField
    var tvContinue: TextView? = null

    private val rentalItem: RentalInfo = currentrentalItem

    private var callbacks: RentalSelectionListener = notificationEndRentalAPICallbacks

    private val defaultStatus: String = "0"

    init {
        val lp = WindowManager.LayoutParams()
        lp.copyFrom(window!!.attributes)
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        lp.gravity = Gravity.CENTER
        window!!.attributes = lp
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCancelable(false)
    }


    private fun showRentalMessage() {
        // Runs from onCreate after ButterKnife.bind, so tvMessage is already bound here.
        tvMessage!!.text = rentalItem.dropzoneStatus
    }

    @OnClick(R.id.tvEndRental)
    fun onEndRentalProcessClick() {
        dismiss()
        // The dialog is dismissed before the listener runs, so the listener acts with the alert
        // already closed. The rental passed along is the one given to the constructor.
        callbacks.onRentalSelected(20, rentalItem)
    }

    @OnClick(R.id.tvContinue)
    fun onContinueRental() {
        dismiss()
        // Dismissing first lets the listener's onClose run with the dialog already off screen.
        callbacks.onClose()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_notification_end_rental_alert)
        ButterKnife.bind(this)
        showRentalMessage()
    }
}
