/*
 * Movement method that ignores every key, touch, trackball and generic motion event and pins the
 * cursor at the start. A text view using it cannot be navigated or have its selection moved. A
 * single shared instance is created lazily through getMovementMethod.
 */
package com.priratix.custome.otpview

import android.text.Selection
import android.text.Spannable
import android.text.method.MovementMethod
import android.view.KeyEvent
import android.view.MotionEvent
import android.widget.TextView

class NoOpMovementMethod private constructor() : MovementMethod {

    /**
     * Called when the method is attached; it puts the cursor at position 0 of the text.
     */
    override fun initialize(widget: TextView, text: Spannable) {
        Selection.setSelection(text, 0)
    }

    /**
     * Returning false stops the view from placing the cursor at arbitrary positions.
     */
    override fun canSelectArbitrarily(): Boolean {
        return false
    }

    override fun onKeyDown(widget: TextView, text: Spannable, keyCode: Int, event: KeyEvent): Boolean {
        return false
    }

    override fun onKeyOther(view: TextView, text: Spannable, event: KeyEvent): Boolean {
        return false
    }

    override fun onKeyUp(widget: TextView, text: Spannable, keyCode: Int, event: KeyEvent): Boolean {
        return false
    }

    override fun onTakeFocus(widget: TextView, text: Spannable, direction: Int) {
    }

    override fun onTouchEvent(widget: TextView, text: Spannable, event: MotionEvent): Boolean {
        return false
    }

    override fun onTrackballEvent(widget: TextView, text: Spannable, event: MotionEvent): Boolean {
        return false
    }

    override fun onGenericMotionEvent(widget: TextView, text: Spannable, event: MotionEvent): Boolean {
        return false
    }

    companion object {
        private var instance: NoOpMovementMethod? = null

        /**
         * Creates the instance on the first call and returns the same one afterwards. The private
         * constructor makes this the only way to obtain one.
         */
        @JvmStatic
        fun getMovementMethod(): MovementMethod {
            if (instance == null) {
                instance = NoOpMovementMethod()
                return instance!!
            }
            return instance!!
        }
    }
}
