/*
 * Shows a non-cancelable alert during a rental with two actions reported to a RentalListener, plus
 * a checkbox to stop showing it. The checkbox only updates dontShowAgain. Each of the three
 * buttons writes that value under AppHelper.axaLockAlertKey and dismisses; the two action buttons
 * then call the listener.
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
import com.google.android.material.checkbox.MaterialCheckBox
import com.priratix.R
import app.lock.AppHelper
import app.ui.listener.RentalListener
import rental.model.RentalInfo
import prefs.PrefsHelper

class DialogAxaLockAlert(private val activity: Activity, private val rentalId: Int, private val currentrentalItem: RentalInfo, private val axaLockAlertAPICallbacks: RentalListener ) : Dialog(activity, R.style.MyDialogTheme) {

    @JvmField @BindView(R.id.tvAxaLock) var tvAxaLock: TextView? = null
    @JvmField @BindView(R.id.tvEndRental) var tvEndRental: TextView? = null
    @JvmField @BindView(R.id.chkDontShowAgain) var chkDontShowAgain: MaterialCheckBox? = null

    /**
     * Mirrors the checkbox as "1" or "0"; starts at "0", so an untouched box saves "0".
     */
    private var dontShowAgain = "0"

    init {
        val layoutParams = WindowManager.LayoutParams()
        layoutParams.copyFrom(window!!.attributes)
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.gravity = Gravity.CENTER
        window!!.attributes = layoutParams
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Back press and outside touch cannot close it, so every exit passes through a click
        // handler that writes the preference.
        setCancelable(false)
    }

    override fun onCreate(
        savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_axalock_alert)
        ButterKnife.bind(this)

        setupDontShowAgainCheckbox()
    }

    private fun setupDontShowAgainCheckbox() {
        chkDontShowAgain!!.setOnCheckedChangeListener { _, isChecked ->
            dontShowAgain = if (isChecked) "1" else "0"
        }
    }

    @OnClick(R.id.imgClosePlayStore)
    fun onCloseClick() {
        // Saved on every exit, so closing with the box unticked overwrites an earlier "1" with
        // "0".
        PrefsHelper.saveValue(AppHelper.axaLockAlertKey, dontShowAgain)
        dismiss()
    }

    @OnClick(R.id.tvAxaLock)
    fun onAxaLockProcessClick() {
        PrefsHelper.saveValue(AppHelper.axaLockAlertKey, dontShowAgain)
        dismiss()
        // The dialog is dismissed before the listener runs; this button reports onCancel.
        axaLockAlertAPICallbacks.onCancel()
    }

    @OnClick(R.id.tvEndRental)
    fun onEndRentalProcessClick() {
        PrefsHelper.saveValue(AppHelper.axaLockAlertKey, dontShowAgain)
        dismiss()
        // Passes rentalId and currentrentalItem, exactly as given to the constructor, to
        // onRentalChanged.
        axaLockAlertAPICallbacks.onRentalChanged(rentalId, currentrentalItem)
    }
}
