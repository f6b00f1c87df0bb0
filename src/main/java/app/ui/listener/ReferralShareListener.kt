/*
 * Callbacks for sharing a referral code with an image path and text, for having a code, and for
 * receiving a ScrollView.
 */
package app.ui.listener

import android.widget.ScrollView

interface ReferralShareListener {

    fun shareReferralCode(code: String, imagePath: String, text: String)

    fun onHaveCode()

    fun attachScrollView(scrollView: ScrollView)
}
