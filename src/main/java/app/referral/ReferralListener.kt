package app.referral

/**
 * Hands the code typed in the home screen's referral box to the memberships tab.
 */
interface ReferralListener {
    fun onItemSelected(s: String?)
}
