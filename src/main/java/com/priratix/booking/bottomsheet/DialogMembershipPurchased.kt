/*
 * Shows a non-cancelable notice that a membership was purchased, with part of the info text turned
 * into a link. The link dismisses the dialog and opens MyMemberShipActivity. onCreate inflates the
 * layout and binds the submit click. setupMembershipText then looks up the text view and styles a
 * fixed character range of the mem_info_two string.
 */
package com.priratix.booking.bottomsheet

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import butterknife.ButterKnife
import butterknife.OnClick
import com.priratix.R
import com.priratix.membership.activity.MyMemberShipActivity

class DialogMembershipPurchased(private val activity: Activity) : Dialog(activity, R.style.MyDialogTheme) {

    private var memInfoText: TextView? = null
    private var submitButton: TextView? = null

    init {
        val layoutParams = WindowManager.LayoutParams()
        layoutParams.copyFrom(window!!.attributes)
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.gravity = Gravity.CENTER
        window!!.attributes = layoutParams
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCancelable(false)
    }

    override fun onCreate(
            savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_membership_purchased)
        // Still needed so the @OnClick handler is wired, even though no field uses @BindView.
        ButterKnife.bind(this)

        setupMembershipText()
    }

    private fun setupMembershipText() {

        memInfoText = findViewById(R.id.tvMemInfoTwo)
        submitButton  = findViewById(R.id.btnSubmit)

        val memText = activity.resources.getString(R.string.mem_info_two)
        val spannableString = SpannableString(memText)

        val clickableSpan = object : ClickableSpan() {
            override fun onClick(textView: View) {

                // Membership activity
                dismiss()
                // The dialog has already been dismissed at this point; the activity is started
                // from the hosting Activity.
                val selectMembershipIntent = Intent(activity, MyMemberShipActivity::class.java)
                activity.startActivity(selectMembershipIntent);
            }

            // Overrides without calling super, so ClickableSpan's default link colour and
            // underline are skipped; colour and underline come from the spans set below.
            override fun updateDrawState(textPaint: TextPaint) {
                textPaint.isUnderlineText = false
            }
        }

        try {
            // Spans cover index 4 inclusive to 18 exclusive, so characters 4 through 17, fourteen
            // in all, become the link; a string shorter than 18 characters makes setSpan throw,
            // the catch prints it, and the text stays as laid out.
            spannableString.setSpan(clickableSpan, 4, 18, 0)
            spannableString.setSpan(ForegroundColorSpan(activity.resources.getColor(R.color.login_app_gredient_color_two)), 4, 18, 0)
            spannableString.setSpan(UnderlineSpan(), 4, 18, 0)
            // LinkMovementMethod is what lets the ClickableSpan receive taps.
            memInfoText!!.movementMethod = LinkMovementMethod.getInstance()
            memInfoText!!.setText(spannableString, TextView.BufferType.SPANNABLE)
            memInfoText!!.isSelected = true
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    @OnClick(R.id.btnSubmit)
    fun onSubmitClick() {
        dismiss()
    }
}
