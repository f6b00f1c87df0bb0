/*
 * Shows a dialog with the custom_progressbar layout, with no title, a transparent background and
 * no way to cancel, so the caller must call dismiss() itself.
 */
package app.lock

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window
import com.priratix.R

class CustomProgressDialog(private val activity: Activity) : Dialog(activity) {

    init {
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCancelable(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.custom_progressbar)

    }
}
