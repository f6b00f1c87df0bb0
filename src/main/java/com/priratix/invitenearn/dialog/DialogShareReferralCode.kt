package com.priratix.invitenearn.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.ScrollView
import android.widget.TextView
import app.ui.listener.ReferralShareListener
import com.priratix.R
import model.ApiResponse

/**
 * Shows my referral code. Each time it opens, its scroll view goes to the listener, which loads
 * the code and hands the reply to showResponse. Share passes the code on to the listener; the link
 * below it asks for another user's code instead.
 */
class DialogShareReferralCode(activity: Activity, private val listener: ReferralShareListener) :
    Dialog(activity, R.style.MyDialogTheme) {

    private lateinit var scrollView: ScrollView
    private lateinit var tvReferralCode: TextView
    private lateinit var tvReferralText: TextView
    private var referralCode = ""
    private var referralImage = ""
    private var referralText = ""

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_share_referral_code)
        scrollView = findViewById(R.id.scrollReferral)
        tvReferralCode = findViewById(R.id.tvReferralCode)
        tvReferralText = findViewById(R.id.tvReferralText)
        findViewById<View>(R.id.imgClose).setOnClickListener { dismiss() }
        findViewById<View>(R.id.btnShare).setOnClickListener {
            if (referralCode != "") listener.shareReferralCode(referralCode, referralImage, referralText)
        }
        findViewById<View>(R.id.tvHaveCode).setOnClickListener {
            dismiss()
            listener.onHaveCode()
        }
    }

    override fun onStart() {
        super.onStart()
        // While a skeleton stands in its place the scroll view has no parent and is not handed on.
        if (scrollView.parent != null) listener.attachScrollView(scrollView)
    }

    fun showResponse(response: ApiResponse) {
        referralCode = response.referralCode ?: ""
        referralImage = response.referralImage ?: ""
        referralText = response.referralText ?: ""
        tvReferralCode.text = referralCode
        tvReferralText.text = referralText
    }
}
