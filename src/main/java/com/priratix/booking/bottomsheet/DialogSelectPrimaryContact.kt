/*
 * Asks the user to choose either the primary e-mail or the primary mobile number, shown as two
 * checkboxes labelled with the values passed in. The check listeners keep the two boxes mutually
 * exclusive and record the choice in selectedContact. Done passes that choice and this dialog to
 * DialogListener.onDialogAction without dismissing it, so the listener decides when to close it;
 * if nothing is chosen, Done shows a toast instead. Cancel only dismisses.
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
import app.ui.listener.DialogListener
import app.lock.AppUtils

class DialogSelectPrimaryContact(
    activity: Activity,
    errorMessage: String,
    primaryPopUpEmailID: String,
    primaryPopUpMobileNumber: String,
    callbacks: DialogListener,
) : Dialog(activity, R.style.MyDialogTheme) {
    private val activity: Activity = activity
    // "1" = e-mail chosen, "2" = mobile number chosen, "" = nothing chosen yet
    private var selectedContact: String = ""
    private var errorMessage: String = errorMessage
    private var callbacks: DialogListener = callbacks
    private var primaryEmailId: String = primaryPopUpEmailID
    private var primaryMobileNumber: String = primaryPopUpMobileNumber

    // Binding
    @JvmField
    @BindView(R.id.tvErrorMessage)
    var tvErrorMessage: TextView? = null

    @JvmField
    @BindView(R.id.chkPrimaryEmailID)
    var chkPrimaryEmailID: MaterialCheckBox? = null

    @JvmField
    @BindView(R.id.chkPrimaryMobileNo)
    var chkPrimaryMobileNo: MaterialCheckBox? = null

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
        setCancelable(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_select_primary_contact)
        ButterKnife.bind(this)
        setupViews()
    }

    private fun setupViews() {
        tvErrorMessage!!.text = errorMessage
        chkPrimaryEmailID!!.text = activity.resources.getString(R.string.primary_email_id) + " (" + primaryEmailId + ")"
        chkPrimaryMobileNo!!.text =
            activity.resources.getString(R.string.primary_number) + " (" + primaryMobileNumber + ")"

        // Only a check sets selectedContact, and unchecking a box does not reset it. Checking one
        // box unchecks the other, whose listener then fires with false and does nothing, so the
        // two listeners never loop.
        chkPrimaryEmailID!!.setOnCheckedChangeListener { compoundButton, b ->
            if (b) {
                selectedContact = "1"
                chkPrimaryMobileNo!!.isChecked = false
            }
        }
        chkPrimaryMobileNo!!.setOnCheckedChangeListener { compoundButton, b ->
            if (b) {
                selectedContact = "2"
                chkPrimaryEmailID!!.isChecked = false
            }
        }
    }

    @OnClick(R.id.tvCancel)
    fun onCloseClick() {
        this.dismiss()
    }

    @OnClick(R.id.tvDone)
    fun onDoneUpdate() {
        // An empty selectedContact means neither box has been checked since the dialog opened, so
        // the listener is not called.
        if (selectedContact == "") {
            AppUtils.showFailureToast(
                activity,
                activity.resources.getString(R.string.validation_select_primary_contact)
            )
        } else {
            // The listener receives "1" for e-mail or "2" for mobile, plus the dialog itself, so
            // that it can dismiss the dialog once it has handled the choice.
            callbacks.onDialogAction(selectedContact, this)
        }
    }

}
