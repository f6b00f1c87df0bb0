package home

import androidx.lifecycle.ViewModel

/**
 * Receives the drawer clicks of activity_home (ProfileBindingImpl). What each click does comes
 * with the home screen; until then a click does nothing.
 */
class HomeViewModel : ViewModel() {
    fun onEditProfileClick() {}
    fun onRateUsClick() {}
    fun onSearchCloseClick() {}
    fun onReferralsClick() {}
    fun onCoverUpdateClick() {}
    fun onVouchersClick() {}
    fun onLogoutClick() {}
    fun onCovidClick() {}
    fun onHomeClick() {}
    fun onSettingsOrHelpClick() {}
    fun onShareClick() {}
    fun onRidesClick() {}
    fun onMembershipsClick() {}
}
