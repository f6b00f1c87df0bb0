/*
 * Shows a full-screen, non-cancelable receipt after a ride, filling amount, calories, time and
 * distance from the ride summary in a BookingFinishResponse. A link in the text closes the dialog
 * and opens RideReceiptActivity for the given payment id. The Got it button animates when the host
 * is HomeActivity, dismisses the dialog, and may open DialogRateOnPlayStore depending on
 * showRateDialog and a stored preference. Views are bound in onCreate, and both setupRideDetails
 * and the click handler rely on that binding.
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
import androidx.appcompat.widget.AppCompatButton
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import callbacks.RideReceiptCallbacks
import com.priratix.R
import com.priratix.authentication.home.view.HomeActivity
import com.priratix.booking.activity.RideReceiptActivity
import model.BookingFinishResponse
import prefs.PrefsHelper
import app.lock.PrefKeys

class DialogRideReceipt(
    mContext: Activity,
    private var modelBookingFinishResponse: BookingFinishResponse,
    private var paymentId: String,
    private var showRateDialog: Boolean,
    private var callbacksInterface: RideReceiptCallbacks
) : Dialog(mContext, R.style.MyDialogTheme) {
    private val activity: Activity
    @JvmField
    @BindView(R.id.tvRideTotalAmount)
    var tvRideTotalAmount: TextView? = null
    @JvmField
    @BindView(R.id.tvRideTotalCalories)
    var tvRideTotalCalories: TextView? = null
    @JvmField
    @BindView(R.id.tvRideTotalTime)
    var tvRideTotalTime: TextView? = null
    @JvmField
    @BindView(R.id.tvRideDetails)
    var tvRideDetails: TextView? = null
    @JvmField
    @BindView(R.id.btnGotit)
    var btnGotit: AppCompatButton? = null
    @JvmField
    @BindView(R.id.tvRideTotalDistance)
    var tvRideTotalDistance: TextView? = null
    init {
        // The activity is kept to read resources, to start RideReceiptActivity, and to check
        // whether the host is HomeActivity.
        activity = mContext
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
        setContentView(R.layout.dialog_end_ride_receipt)
        // Binding must happen before setupRideDetails, which dereferences every bound view with
        // !!.
        ButterKnife.bind(this)
        setupRideDetails()
    }
    private fun setupRideDetails() {
        if(modelBookingFinishResponse != null){
            // getRideSummary is dereferenced with !! on each read, so a response without a summary
            // throws from onCreate. The amount gets a "$" prefix, so "12.50" is shown as "$12.50".
            tvRideTotalAmount!!.setText(
                "$" + modelBookingFinishResponse.getRideSummary()!!.getTotalAmount()
            )
            tvRideTotalCalories!!.setText(modelBookingFinishResponse.getRideSummary()!!.getTotalCalories())
            tvRideTotalTime!!.setText(modelBookingFinishResponse.getRideSummary()!!.getTotalTime())
            val distance = modelBookingFinishResponse.getRideSummary()!!.getTotalDistance()
            // Distance is shown only when it is not an empty string. The unit follows the parsed
            // value: "0.8" or "1" gives "Mile", while "1.5" gives "Miles". Text that is not
            // numeric makes toFloat throw, and nothing in this method catches that.
            if(distance != ""){
                if (distance!!.toFloat() <= 1f)
                tvRideTotalDistance!!.setText(distance + " Mile")
                else
                    tvRideTotalDistance!!.setText(distance + " Miles")
            }
            val spannableString = SpannableString(activity.resources.getString(R.string.rental_summary_more_details))
            val moreDetailsClick: ClickableSpan = object : ClickableSpan() {
                override fun onClick(textView: View) {
                    dismiss()
                    // Both extras are Strings, so the receiving activity has to read them as
                    // string extras under these exact keys.
                    val intent = Intent(activity, RideReceiptActivity::class.java)
                    intent.putExtra("navigateType", "1")
                    intent.putExtra("paymentId", paymentId)
                    activity.startActivity(intent)
                }
                override fun updateDrawState(ds: TextPaint) {
                    ds.setUnderlineText(false)
                }
            }
            try {
                // The link covers indices 17 to 20. The first colour span covers indices 0 to 15,
                // which leaves index 16 in the default colour. A string shorter than 21 characters
                // makes setSpan throw, and the catch then skips setText.
                spannableString.setSpan(moreDetailsClick, 17, 21, 0)
                spannableString.setSpan(
                    ForegroundColorSpan(
                        activity.resources.getColor(
                            R.color.color_login_creditional
                        )
                    ), 0, 16, 0
                )
                spannableString.setSpan(
                    ForegroundColorSpan(
                        activity.resources.getColor(
                            R.color.login_app_gredient_color_two
                        )
                    ), 17, 21, 0
                )
                spannableString.setSpan(UnderlineSpan(), 17, 21, 0)
                tvRideDetails!!.setMovementMethod(LinkMovementMethod.getInstance())
                tvRideDetails!!.setText(spannableString, TextView.BufferType.SPANNABLE)
                tvRideDetails!!.setSelected(true)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    @OnClick(R.id.btnGotit)
    fun gotoFeedbackScreen() {
        // The smart cast to HomeActivity allows animateButtonZoomOut to be called, and the
        // animation runs only when the dialog is hosted there.
        if(activity is HomeActivity){
            activity.animateButtonZoomOut(activity, btnGotit!!)
        }
        this.dismiss()
        // The rating dialog opens only when showRateDialog is true and the value stored under
        // playStoreAgainKey is not "1". A missing entry falls back to the default given here, so
        // it also passes this check.
        if(PrefsHelper.getString(PrefKeys.playStoreAgainKey,"") != "1" && showRateDialog) {
            val rateOnPlayStore = DialogRateOnPlayStore(activity)
            rateOnPlayStore.show()
        }
    }

}
