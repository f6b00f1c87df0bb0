/*
 * Asks the user to rate the app, with three exits: close, open the issue-report screen, or go to
 * the Play Store listing. A checkbox sets termsAccepted to "1" or "0". Each exit writes "1" under
 * playStoreAgainKey only when the box is ticked. When it is unticked nothing is written, so an
 * earlier stored value stays as it was. The checkbox listener is attached in onCreate after
 * binding, so the flag stays "0" until the user changes the box.
 */
package com.priratix.booking.bottomsheet

import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.CompoundButton
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.google.android.material.checkbox.MaterialCheckBox
import com.priratix.R
import com.priratix.reportissue.activity.ReportAllIssueDialogActivity
import app.lock.PrefKeys
import prefs.PrefsHelper

class DialogRateOnPlayStore internal constructor(private val activity: Activity) : Dialog(
    activity, R.style.MyDialogTheme
) {
    @BindView(R.id.tvImprovement)
    @JvmField
    var tvImprovement: TextView? = null

    @BindView(R.id.chkTermsCondition)
    @JvmField
    var chkTermsCondition: MaterialCheckBox? = null

    /**
     * Kept as the strings "1" and "0" because it is stored through PrefsHelper.putString.
     */
    private var termsAccepted: String = "0"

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

    private fun setupTermsListener() {
        // buttonView is unused; only the new checked state matters.
        chkTermsCondition!!.setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
            termsAccepted = if (isChecked) {
                "1"
            } else {
                "0"
            }
        }
    }

    @OnClick(R.id.closeFeedback)
    fun closeFeedback() {
        if (termsAccepted == "1") {
            PrefsHelper.putString(
                PrefKeys.playStoreAgainKey, termsAccepted
            )
        }
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_ride_rate_playstore)
        ButterKnife.bind(this)
        setupTermsListener()
    }

    @OnClick(R.id.tvImprovement)
    fun onRedirectToReportIssue() {
        dismiss()
        // The preference is written before the activity starts, so the ticked choice is saved even
        // if the user leaves from the report screen.
        if (termsAccepted == "1") {
            PrefsHelper.putString(
                PrefKeys.playStoreAgainKey, termsAccepted
            )
        }
        val intent = Intent(
            activity,
            ReportAllIssueDialogActivity::class.java
        )
        // The receiving activity reads this "redirection" extra to decide how to behave.
        intent.putExtra("redirection", "2")
        activity.startActivity(intent)
    }

    @OnClick(R.id.submitFeedback)
    fun submitFeedback() {
        dismiss()
        if (termsAccepted == "1") {
            PrefsHelper.putString(
                PrefKeys.playStoreAgainKey, termsAccepted
            )
        }
        try {
            val uri = Uri.parse("market://details?id=" + activity.packageName)
            val goToMarket = Intent(Intent.ACTION_VIEW, uri)
            // NO_HISTORY keeps the store screen out of the history stack. MULTIPLE_TASK together
            // with NEW_DOCUMENT opens it as a separate task, apart from this app's.
            goToMarket.addFlags(
                Intent.FLAG_ACTIVITY_NO_HISTORY or
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK or Intent.FLAG_ACTIVITY_NEW_DOCUMENT
            )
            activity.startActivity(goToMarket)
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + activity.packageName)
                )
            )
        }
    }
}
