/*
 * Declares a dialog on the given activity, styled with MyDialogTheme and nothing more.
 */
package com.priratix.booking.bottomsheet

import android.app.Activity
import android.app.Dialog
import com.priratix.R

class DialogOCSLockPin(activity: Activity) : Dialog(activity, R.style.MyDialogTheme)
