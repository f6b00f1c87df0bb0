/*
 * Callback that receives the entered OTP string once entry is complete.
 */
package com.priratix.custome.otpview

interface OtpCallback {
    fun onOtpComplete(otpComplete: String)
}
