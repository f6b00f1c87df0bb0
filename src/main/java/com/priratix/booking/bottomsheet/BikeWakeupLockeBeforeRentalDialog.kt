/*
 * Shows a bottom sheet before a ride that asks the rider to acknowledge the wakeup-lock notice,
 * then hands control back to HomeMapFragment. The checkbox only updates termsAccepted. The Next
 * button saves that choice and checks Bluetooth. If Bluetooth is off, it shows a failure toast and
 * the sheet stays open; otherwise it dismisses and asks the fragment for the next charge dialog.
 */
package com.priratix.booking.bottomsheet

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import app.rental.ui.HomeMapFragment
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.checkbox.MaterialCheckBox
import com.priratix.R
import app.lock.AppUtils
import app.lock.PrefKeys
import prefs.PrefsHelper

class BikeWakeupLockeBeforeRentalDialog(
    private val context: Activity,
    private val isRentalFlow: Boolean,
    private val homeTabFragment: HomeMapFragment
) : BottomSheetDialog(context, R.style.BottomSheetDialogTheme) {
    @JvmField @BindView(R.id.llWakeupLockLayout) var llWakeupLockLayout: LinearLayout? = null
    @JvmField @BindView(R.id.btnNextWakeup) var btnNextWakeup: AppCompatButton? = null
    @JvmField @BindView(R.id.chkTermsCondition) var chkTermsCondition: MaterialCheckBox? = null
    /**
     * Holds "1" while the checkbox is ticked and "0" otherwise, the same string that
     * nextTonextScreenOfRide writes to preferences.
     */
    private var termsAccepted: String = "0"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bsheet_bike_wakeup_lock)
        ButterKnife.bind(this)

        setupTermsCheckbox()
    }

    @OnClick(R.id.btnNextWakeup)
    fun nextTonextScreenOfRide() {
        // Only a ticked box is saved, so unticking never writes "0" and a previously stored "1"
        // stays in place.
        if (termsAccepted == "1") {
            PrefsHelper.saveValue(PrefKeys.showWakeUpAgainKey, termsAccepted)
        }
        checkBluetoothAndProceed()
    }

    private fun isBluetoothEnabled(): Boolean {
        return try {
            // A null adapter, meaning the device has no Bluetooth, counts as disabled; any
            // exception thrown while checking is treated as enabled, so the flow continues.
            val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
            bluetoothAdapter != null && bluetoothAdapter.isEnabled
        } catch (ex: Exception) {
            ex.printStackTrace()
            true
        }
    }

    private fun setupTermsCheckbox() {
        llWakeupLockLayout!!.visibility = View.VISIBLE
        chkTermsCondition!!.setOnCheckedChangeListener { _, isChecked ->
            termsAccepted = if (isChecked) "1" else "0"
        }
    }

    private fun checkBluetoothAndProceed() {
        if (isBluetoothEnabled()) {
            dismissAndProceed()
        } else {
            AppUtils.showFailureToast(context, context.resources.getString(R.string.turn_on_bluetooth))
        }
    }

    private fun dismissAndProceed() {
        // The sheet is dismissed before the fragment opens the next dialog; isRentalFlow true
        // leads to the membership charge dialog, false to the plain charge dialog.
        dismiss()
        if (isRentalFlow) {
            homeTabFragment.showRentalChargeMembershipDialog()
        } else {
            homeTabFragment.showRentalChargeDialog()
        }
    }
}
