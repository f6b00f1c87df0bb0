/*
 * Shows a full-screen, non-cancelable confirmation dialog for a penalty at the end of a rental.
 * The caller's gsonData and paymentID are stored unchanged and handed back through
 * RentalPenaltyCallbacks.onConfirmPenalty when the submit button is tapped. onCreate inflates the
 * layout, binds the views with ButterKnife, then styles the FAQ text so that part of it becomes a
 * tappable link that calls onChallengePenalty instead. Each of the two actions dismisses the
 * dialog before its callback runs.
 */
package com.priratix.booking.bottomsheet

import android.app.Activity
import android.app.Dialog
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
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import callbacks.RentalPenaltyCallbacks
import com.priratix.R

class DialogRentalEndPenaltyView(
    mContext: Activity,
    gsonData: String,
    paymentID: String,
    callbacks: RentalPenaltyCallbacks
) : Dialog(mContext, R.style.MyDialogTheme) {

    private val activity: Activity
    private var gsonData: String = gsonData
    private var paymentId: String = paymentID
    private var callbacks: RentalPenaltyCallbacks

    // Binding
    @JvmField
    @BindView(R.id.btnSubmit)
    var btnSubmit: TextView? = null

    @JvmField
    @BindView(R.id.tvFAQInfo)
    var tvFAQInfo: TextView? = null

    /**
     * Window setup runs in the constructor, before onCreate, because Android requires
     * requestWindowFeature to be called before any content is set and throws otherwise.
     */
    init {
        this.activity = mContext
        this.callbacks = callbacks
        val window = this.window
        val wlp = WindowManager.LayoutParams()
        wlp.copyFrom(window!!.attributes)
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT
        wlp.gravity = Gravity.CENTER
        window!!.attributes = wlp
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        this.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Back presses and outside taps do not close the dialog, so it closes only through the
        // submit button or the FAQ link.
        this.setCancelable(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_end_rental_penalty_flow)
        // Binding must follow setContentView, or the bound fields stay null and setupFaqInfo fails
        // on the !! of tvFAQInfo.
        ButterKnife.bind(this)
        setupFaqInfo()
    }

    @OnClick(R.id.btnSubmit)
    fun onConfirmPenaltyClick() {
        dismiss()
        // The callback receives exactly the gsonData and paymentId strings that were passed to the
        // constructor.
        callbacks.onConfirmPenalty(gsonData, paymentId)
    }


    // Turns characters 22..26 of the FAQ text into a link that starts the penalty challenge
    private fun setupFaqInfo() {
        val spannableString: SpannableString =
            SpannableString(
                activity.resources.getString(
                    R.string.dg_penalty_faq_post
                )
            )
        val acceptPenaltyChallenge: ClickableSpan = object : ClickableSpan() {
            override fun onClick(textView: View) {
                dismiss()
                callbacks.onChallengePenalty()
            }

            override fun updateDrawState(ds: TextPaint) {
                // This turns off the link's default underline, so the underline comes only from
                // the separate UnderlineSpan.
                ds.isUnderlineText = false
            }
        }
        try {
            // Span ends are exclusive, so the link covers indices 22 to 25, and index 21 falls
            // outside both colour spans and keeps the view's default colour. If the string is
            // shorter than 26 characters, setSpan throws and the catch skips setText.
            spannableString.setSpan(acceptPenaltyChallenge, 22, 26, 0)
            spannableString.setSpan(
                ForegroundColorSpan(activity.resources.getColor(R.color.bike_details_title)),
                0,
                21,
                0
            )
            spannableString.setSpan(
                ForegroundColorSpan(activity.resources.getColor(R.color.login_app_gredient_color_two)),
                22,
                26,
                0
            )
            spannableString.setSpan(UnderlineSpan(), 22, 26, 0)
            // LinkMovementMethod is what delivers taps to the ClickableSpan; without it the link
            // text would not respond.
            tvFAQInfo!!.setMovementMethod(LinkMovementMethod.getInstance())
            tvFAQInfo!!.setText(spannableString, TextView.BufferType.SPANNABLE)
            tvFAQInfo!!.setSelected(true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
