/*
 * Shows a full-screen lock status dialog that cannot be cancelled, with content chosen by
 * alertMessage. Codes "2" and "6" use the animation layout with a fixed string, and "1", "3" and
 * "4" use the progress layout with a fixed string. "5" or any other text is shown as is in the
 * progress layout. A CountDownTimer built from AppUtils.requestTimeoutMillis and
 * pollIntervalMillis keeps the close button hidden until less than one poll interval remains, and
 * the close button is the only way to dismiss the dialog.
 */
package app.lock

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.priratix.R
import callback.AlertCallback

class AxaLockDialog(
    val activity: Activity,
    private val alertMessage: String,
    private val callback: AlertCallback,
    val canClose: Boolean,
    val lockID: String
) : Dialog(activity, R.style.MyDialogTheme) {

    /**
     * These lateinit views are bound in onCreate, so reading them before the dialog is shown
     * throws UninitializedPropertyAccessException.
     */
    lateinit var tvAlertMessageAxa: TextView
    lateinit var tvAlertMessageAxaAnim: TextView
    lateinit var tvCloseDialog: TextView
    lateinit var frmAxaProgress: FrameLayout
    lateinit var rlAxalockAnim: RelativeLayout


    init {
        // Copies the current window attributes, then makes the window fill the screen and centres
        // it, so only the layout's own views show over the transparent background set below.
        val mWindow = WindowManager.LayoutParams()
        mWindow.copyFrom(this.window!!.attributes)
        mWindow.width = WindowManager.LayoutParams.MATCH_PARENT
        mWindow.height = WindowManager.LayoutParams.MATCH_PARENT
        mWindow.gravity = Gravity.CENTER;
        this.window!!.attributes = mWindow;
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Back presses and outside taps do not dismiss the dialog, which leaves tvCloseDialog as
        // the only path to dismiss().
        setCancelable(false)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must precede setContentView; requesting a window feature after content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.custom_progressbar_with_text)

        tvAlertMessageAxa = findViewById(R.id.tvAlertMessageAxa)
        tvAlertMessageAxaAnim = findViewById(R.id.tvAlertMessageAxaAnim)
        tvCloseDialog = findViewById<TextView>(R.id.tvCloseDialog)
        frmAxaProgress = findViewById<FrameLayout>(R.id.frmAxaProgress)
        rlAxalockAnim = findViewById<RelativeLayout>(R.id.rlAxalockAnim)

        // Starts hidden, so the user cannot close the dialog until the timeout window has nearly
        // run out.
        tvCloseDialog.setVisibility(View.GONE)
        try {
            object : CountDownTimer(AppUtils.requestTimeoutMillis, AppUtils.pollIntervalMillis) {
                override fun onTick(millisUntilFinished: Long) {
                    // Integer division gives zero only when less than one poll interval remains.
                    // For example, with a 1000 ms interval, 800 ms left gives 0 and enters this
                    // branch, while 1800 ms left gives 1 and keeps the button hidden.
                    if (millisUntilFinished / AppUtils.pollIntervalMillis == 0L) {
                        // Stops the timer so that a later tick or onFinish does not hide the
                        // button again after it is revealed.
                        cancel()
                        // For lock IDs "6" and "7", canClose decides whether the button appears;
                        // every other ID always gets the button at this point.
                        if (lockID.equals("6") or lockID.equals("7")) {
                            if (canClose) {
                                tvCloseDialog.setVisibility(View.VISIBLE)
                            } else {
                                tvCloseDialog.setVisibility(View.GONE)
                            }
                        } else {
                            tvCloseDialog.setVisibility(View.VISIBLE)
                        }


                    } else {
                        tvCloseDialog.setVisibility(View.GONE)
                    }
                }

                override fun onFinish() {
                    cancel()
                    // Reached only if onTick never cancelled the timer, and leaves the button
                    // hidden.
                    tvCloseDialog.setVisibility(View.GONE)
                }
            }.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        Log.e("axaCn_dialog_type", alertMessage)
        // For code "1", the text is set to the same alert_while_finish_text_one string on each
        // one-second tick of a 20-second timer and again at finish.
        if (alertMessage.equals("1")) {
            frmAxaProgress.setVisibility(View.VISIBLE)
            rlAxalockAnim.setVisibility(View.GONE)

            tvAlertMessageAxa.setVisibility(View.VISIBLE)
            object : CountDownTimer(20000, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    tvAlertMessageAxa.setText(activity.resources.getString(R.string.alert_while_finish_text_one))
                    if (millisUntilFinished / 1000 == 0L) {
                        tvAlertMessageAxa.setText(activity.resources.getString(R.string.alert_while_finish_text_one))

                    }
                }

                override fun onFinish() {
                    tvAlertMessageAxa.setText(activity.resources.getString(R.string.alert_while_finish_text_one))
                }
            }.start()
        }
        // pause or paused
        else if (alertMessage.equals("2")) {
            // Each branch shows exactly one of the two layouts: the animation layout with
            // tvAlertMessageAxaAnim, or the progress layout with tvAlertMessageAxa.
            frmAxaProgress.setVisibility(View.GONE)
            rlAxalockAnim.setVisibility(View.VISIBLE)
            tvAlertMessageAxaAnim.setText(activity.resources.getString(R.string.axa_anim_msg_pause_rental))
            tvAlertMessageAxaAnim.setVisibility(View.VISIBLE)
        } else if (alertMessage.equals("3")) {
            frmAxaProgress.setVisibility(View.VISIBLE)
            rlAxalockAnim.setVisibility(View.GONE)

            tvAlertMessageAxa.setText(activity.resources.getString(R.string.alert_text_plau_pause))
            tvAlertMessageAxa.setVisibility(View.VISIBLE)
        } else if (alertMessage.equals("4")) {
            frmAxaProgress.setVisibility(View.VISIBLE)
            rlAxalockAnim.setVisibility(View.GONE)
            tvAlertMessageAxa.setText(activity.resources.getString(R.string.alert_while_finish))
            tvAlertMessageAxa.setVisibility(View.VISIBLE)
        } else if (alertMessage.equals("5")) {
            frmAxaProgress.setVisibility(View.VISIBLE)
            rlAxalockAnim.setVisibility(View.GONE)
            tvAlertMessageAxa.setVisibility(View.VISIBLE)
            // Displays alertMessage itself as the text, the same way the final else branch does.
            tvAlertMessageAxa.setText("$alertMessage")
        } else if (alertMessage.equals("6")) {
            frmAxaProgress.setVisibility(View.GONE)
            rlAxalockAnim.setVisibility(View.VISIBLE)
            tvAlertMessageAxaAnim.setText(activity.resources.getString(R.string.axa_anim_msg_end_retnal))
            tvAlertMessageAxaAnim.setVisibility(View.VISIBLE)
        } else {
            // Any code not matched above, including free text, is shown verbatim in the progress
            // layout.
            frmAxaProgress.setVisibility(View.VISIBLE)
            rlAxalockAnim.setVisibility(View.GONE)

            tvAlertMessageAxa.setVisibility(View.VISIBLE)
            tvAlertMessageAxa.setText("$alertMessage")
        }

        // Inside this lambda, this is the dialog itself, so tapping close dismisses it.
        tvCloseDialog.setOnClickListener { dismissOnClick(this) }

    }

    private fun dismissOnClick(dialog: AxaLockDialog) {
        dialog.dismiss()
    }

}
