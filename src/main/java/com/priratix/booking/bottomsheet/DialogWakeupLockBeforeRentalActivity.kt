/*
 * Bottom sheet shown before a ride that asks the user to wake the lock and lets them tick a terms
 * checkbox. The checkbox listener keeps termsAcceptedValue in step. The next button saves that
 * value to preferences when it is checked. If Bluetooth is on, the sheet closes and control goes
 * back to AssetScannerActivity to show the next charge screen; otherwise a toast asks the user to
 * turn Bluetooth on.
 */
package com.priratix.booking.bottomsheet

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import app.lock.AppUtils
import app.lock.PrefKeys
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.checkbox.MaterialCheckBox
import com.priratix.R
import com.priratix.booking.activity.AssetScannerActivity
import prefs.PrefsHelper

class DialogWakeupLockBeforeRentalActivity(private val context: Activity, private var rentalFlag: Boolean) :
    BottomSheetDialog(context, R.style.BottomSheetDialogTheme) {

    @JvmField @BindView(R.id.btnNextWakeup) var btnNextWakeup: AppCompatButton? = null
    @JvmField @BindView(R.id.llWakeupLockLayout) var llWakeupLockLayout: LinearLayout? = null
    @JvmField @BindView(R.id.chkTermsCondition) var chkTermsCondition: MaterialCheckBox? = null

    /**
     * Kept as the string "1" or "0" because that string is what gets written to preferences. It
     * starts at "0", so an untouched checkbox saves nothing.
     */
    private var termsAcceptedValue: String = "0"

    /**
     * A missing default adapter gives false. An exception from the adapter lookup is logged and
     * gives true.
     */
    private fun isBluetoothEnabled(): Boolean {
        return try {
            val adapter = BluetoothAdapter.getDefaultAdapter()
            adapter != null && adapter.isEnabled
        } catch (e: Exception) {
            e.printStackTrace()
            true
        }
    }

    /**
     * The activity methods are reached only when the host is AssetScannerActivity; with any other
     * host the sheet is just dismissed. A rentalFlag of true picks the membership charge, and
     * false picks the rental charge.
     */
    private fun continueAfterWakeup() {
        dismiss()
        if (context is AssetScannerActivity) {
            if (rentalFlag) {
                context.showMembershipCharge()
            } else {
                context.showRentalCharge()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bsheet_bike_wakeup_lock)

        ButterKnife.bind(this)

        // Show the wakeup-lock section and track the terms checkbox state
        llWakeupLockLayout!!.visibility = View.VISIBLE
        chkTermsCondition!!.setOnCheckedChangeListener { _, isChecked: Boolean ->
            termsAcceptedValue = if (isChecked) "1" else "0"
        }
    }

    @OnClick(R.id.btnNextWakeup)
    fun nextTonextScreenOfRide() {
        // Only the accepted state is saved. Unchecking never writes "0", so a previously stored
        // "1" stays in place.
        if (termsAcceptedValue == "1") {
            PrefsHelper.saveString(PrefKeys.showWakeUpAgainKey, termsAcceptedValue)
        }

        if (isBluetoothEnabled()) {
            continueAfterWakeup()
        } else {
            AppUtils.showFailureToast(
                context,
                context.resources.getString(R.string.turn_on_bluetooth)
            )
        }
    }
}
