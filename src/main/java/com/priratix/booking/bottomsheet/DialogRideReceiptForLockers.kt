/*
 * Shows a full-screen, non-cancelable receipt for locker rentals using its own layout, filling
 * only the total amount and total time from the ride summary. A link in the text closes the dialog
 * and opens RideReceiptActivity for the given payment id. The Got it button dismisses the dialog
 * and opens DialogRateOnPlayStore only when showRateDialog is true and the stored play-store
 * preference is not "1". Views are bound in onCreate before setupRideDetails reads them.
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
import com.priratix.booking.activity.RideReceiptActivity
import model.BookingFinishResponse
import prefs.PrefsHelper
import app.lock.PrefKeys

class DialogRideReceiptForLockers(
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
    @BindView(R.id.tvRideTotalTime)
    var tvRideTotalTime: TextView? = null
    @JvmField
    @BindView(R.id.tvRideDetails)
    var tvRideDetails: TextView? = null
    @JvmField
    @BindView(R.id.btnGotit)
    var btnGotit: AppCompatButton? = null
    init {
        // The activity supplies resources and the context for starting RideReceiptActivity and for
        // creating DialogRateOnPlayStore.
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
        setContentView(R.layout.dialog_end_ride_receipt_for_lockers)
        // Binding must come before setupRideDetails, because every view is dereferenced with !!.
        ButterKnife.bind(this)
        setupRideDetails()
    }
    private fun setupRideDetails() {
        if(modelBookingFinishResponse != null){
            // The summary is read with !!, so a response without one throws from onCreate. The
            // amount is prefixed with "$", so "8" is shown as "$8".
            tvRideTotalAmount!!.setText(
                "$" + modelBookingFinishResponse.getRideSummary()!!.getTotalAmount()
            )
            tvRideTotalTime!!.setText(modelBookingFinishResponse.getRideSummary()!!.getTotalTime())

        }
        // The link is set up outside the response check above, so it is built on every onCreate.
        val spannableString = SpannableString(activity.resources.getString(R.string.rental_summary_more_details))
        val moreDetailsClick: ClickableSpan = object : ClickableSpan() {
            override fun onClick(textView: View) {
                dismiss()
                // Both extras are Strings, so the receiver has to read them as string extras under
                // these keys.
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
            // The link covers indices 17 to 20, the first colour covers indices 0 to 15, and index
            // 16 keeps the default colour. A string shorter than 21 characters throws here, and
            // the catch then leaves tvRideDetails without this text.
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

    @OnClick(R.id.btnGotit)
    fun gotoFeedbackScreen() {
        // The dialog is dismissed before the rating dialog is shown, so the two dialogs never
        // appear together.
        this.dismiss()
        // Both conditions must hold: showRateDialog must be true, and the stored playStoreAgainKey
        // value must differ from "1", with the default used when no entry is stored.
        if(PrefsHelper.getString(PrefKeys.playStoreAgainKey,"") != "1" && showRateDialog) {
            val rateOnPlayStore = DialogRateOnPlayStore(activity)
            rateOnPlayStore.show()
        }
    }

}
