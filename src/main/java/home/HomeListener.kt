package home

import model.ApiResponse

/**
 * What the home screen does for the drawer clicks and for the replies that HomeViewModel receives.
 */
interface HomeListener {

    fun onPaymentTokenReceived(response: ApiResponse)

    fun onHomeClick()

    fun onSettingsClick()

    fun onDrawerToggle()

    fun onGiftClick()

    fun onCovidBannerClose()

    fun onCovidInfoClick()

    fun onEditProfileClick()

    fun onForceUpdate(response: ApiResponse)

    fun onRateAppClick()

    fun onMembershipsClick()

    fun onProfileClick()

    fun onTypeOneClick()

    fun onTypeZeroClick()

    fun onRidesClick()

    fun onReferralSubmitClick()

    fun onAckSuccess(message: String)

    fun onForceLogout(response: ApiResponse)
}
