/*
 * Builds a title-less dialog with a transparent window background. Its text comes from the message
 * given at construction.
 */
package com.priratix.booking.bottomsheet

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.TextView
import com.priratix.R

/**
 * Tells how many rentals are still running after one has ended; OK closes it.
 */
class DialogRentalEnd(activity: Activity, private val message: String) : Dialog(activity, R.style.MyDialogTheme) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // A Dialog has its window from construction, so it can be styled in init before onCreate
        // runs.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_rental_end)
        // Shown exactly as passed in; this class adds no formatting.
        findViewById<TextView>(R.id.tvMessage).text = message
        findViewById<View>(R.id.btnSubmit).setOnClickListener { dismiss() }
    }
}
