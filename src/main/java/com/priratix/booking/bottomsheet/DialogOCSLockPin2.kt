/*
 * Asks for a four-character PIN in a full-screen dialog that cannot be cancelled, and hands a
 * valid entry to the MessageListener through showMessage. Submit checks only the length of the
 * text. A wrong length shows a failure toast instead of calling the listener. Cancel just closes
 * the dialog.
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
import android.widget.EditText
import androidx.appcompat.widget.AppCompatButton
import app.lock.AppUtils
import app.ui.listener.MessageListener
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.priratix.R

class DialogOCSLockPin2 internal constructor(
    private val activity: Activity,
    private var callbacks: MessageListener
) :
    Dialog(activity, R.style.MyDialogTheme) {
    @BindView(R.id.edtOcsPin)
    @JvmField
    var edtOcsPin: EditText? = null

    @BindView(R.id.btnSubmit)
    @JvmField
    var btnSubmit: AppCompatButton? = null

    @BindView(R.id.btnCancel)
    @JvmField
    var btnCancel: AppCompatButton? = null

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

    @OnClick(R.id.btnCancel)
    fun onCloseOCSPinDialog() {
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_ocs_password)
        ButterKnife.bind(this)
    }

    @OnClick(R.id.btnSubmit)
    fun onSubmitOCSPIN() {
        // This dismiss runs before the length check, so the dialog closes in both branches. On a
        // wrong length, the toast appears after it is gone.
        dismiss()
        // Counts characters, not digits. For example, "12" fails and "1234" passes.
        if(edtOcsPin!!.text.toString().length == 4 ) {
            try {
                dismiss()
                callbacks.showMessage(edtOcsPin!!.text.toString())
            }catch (e: Exception){
                e.printStackTrace()
            }

        }else{
            AppUtils.showFailureToast(activity, activity.resources.getString(R.string.four_digit_pin_validate))
        }
    }
}
