/*
 * Shows a single notification on/off toggle, loading its state from NotificationPresenter and
 * sending changes back through it. onCreateView binds the layout and attaches this fragment as the
 * presenter's view, then setupViews requests the current setting. The presenter answers through
 * the NotificationView callbacks. settingStatus mirrors the server state and decides which value a
 * tap sends, and each request shows a loading dialog that the callbacks dismiss.
 */
package app.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.databinding.SettingBaseBinding
import app.lock.AppHelper
import app.lock.AppUtils
import app.lock.SessionManager
import app.loading.SkeletonFragment
import app.login.NotificationPresenter
import app.login.NotificationView
import com.priratix.R
import com.priratix.authentication.home.view.HomeActivity
import notification.NotificationSettingsResponse
import viewmodel.ViewModelFactory

class SettingsFragment : SkeletonFragment(), NotificationView {

    private var homeActivity: HomeActivity? = null
    private lateinit var binding: SettingBaseBinding
    private var sessionManager: SessionManager? = null
    /**
     * Default that is kept when the fetched list is empty.
     */
    private var notificationState = "1"
    /**
     * Stays empty until the settings arrive, so taps do nothing before then, or if the server
     * returns a value other than "0" or "1".
     */
    private var settingStatus=""
    private lateinit var settingViewModel: NotificationPresenter


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?

    ): View {

        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_setting,
            container,
            false
        )

        val view = binding.root

        val factory = ViewModelFactory(requireContext())
        settingViewModel =
            ViewModelProvider(this, factory)[NotificationPresenter::class.java]
        // Must run before setupViews, which fetches the settings through this presenter.
        settingViewModel.setReference(this)

        binding.viewModel = settingViewModel

        setupViews()

        return view
    }


    /**
     * Relies on setHomeActivity having been called before the view is created.
     */
    private fun setupViews() {
        sessionManager = SessionManager(homeActivity)  // Initialize SessionManager
        loadSettings()

        binding.rlSlide2.setOnClickListener {
            onToggleClicked(it)
        }
        // A failure to update the toolbar is swallowed so it cannot stop the view setup.
        try {
            homeActivity?.updateToolbarForFragment()
        } catch (e: Exception) {
        }

    }

    private fun onToggleClicked(view: View) {

        if (AppHelper.isNetworkAvailable(homeActivity)) {
            // Sends the opposite of the current state, so "0" sends "1". The local state changes
            // only when onNotificationChanged confirms the change.
            if (settingStatus == "0") {
                if (AppHelper.isNetworkAvailable(homeActivity)) {
                    updateSetting("1")
                } else {
                    AppUtils.showFailureToast(
                        homeActivity,
                        getString(R.string.please_check_internet)
                    )
                }
            } else if (settingStatus == "1") {
                if (AppHelper.isNetworkAvailable(homeActivity)) {
                    updateSetting( "0")
                } else {
                    AppUtils.showFailureToast(
                        homeActivity,
                        getString(R.string.please_check_internet)
                    )
                }
            }
        } else {
            AppUtils.showFailureToast(homeActivity, getString(R.string.please_check_internet))
        }
    }


    /**
     * Shows the loader before the request, and the presenter's callback dismisses it.
     */
    private fun updateSetting(newState: String) {
        showLoadingDialog()  // Show loading indicator
        settingViewModel.changeNotificationSetting(newState)
    }


    private fun updateToggleIcon(state: String) {
        when {
            state == "0" -> {
                settingStatus = "0"
                binding.ivIcon3.setImageResource(R.drawable.ic_setting_off)
            }
            state == "1" -> {
                settingStatus = "1"
                binding.ivIcon3.setImageResource(R.drawable.ic_setting_on)
            }
        }
    }

    private fun loadSettings() {
        if (AppHelper.isNetworkAvailable(homeActivity)) {
            showLoadingDialog()  // Show loading indicator
            settingViewModel.fetchNotificationSettings()  // Fetch current notification settings
        } else {
            AppUtils.showFailureToast(homeActivity, getString(R.string.please_check_internet))
        }
    }


    fun setHomeActivity(activity: HomeActivity?) {
        homeActivity = activity
    }

    override fun onNotificationSettings(modelCheckForNotificationResponse: NotificationSettingsResponse) {
        dismissLoadingDialog()
        // items must be non-null, because the !! throws otherwise. When there are several items,
        // the last item's value wins, and an empty list keeps the default "1".
        if (modelCheckForNotificationResponse.items!!.size > 0) {
            for (i in 0 until modelCheckForNotificationResponse.items!!.size) {
                notificationState = modelCheckForNotificationResponse.items!![i].value
            }
        }
        updateToggleIcon(notificationState)
    }

    override fun onNotificationChanged(message: String) {
        dismissLoadingDialog()
        // Flips the current state instead of reading the requested value. The two match only while
        // settingStatus has not changed since the request was sent.
        if (settingStatus == "0") {
            binding.ivIcon3.setImageResource(R.drawable.ic_setting_on)
            settingStatus = "1"
        } else if (settingStatus == "1") {
            binding.ivIcon3.setImageResource(R.drawable.ic_setting_off)
            settingStatus = "0"
        }
        // The server message is shown with the failure-toast helper even after a successful
        // change.
        AppUtils.showFailureToast(homeActivity, message)
    }

    override fun handleStatus(updateRes: String): Int {
        dismissLoadingDialog()
        // Returns AppHelper's result for the update flag unchanged.
        return AppHelper.forceUpdateIfRequired(requireActivity(), updateRes)
    }

    override fun showMessage(message: String?) {
        dismissLoadingDialog()
        AppUtils.showFailureToast(requireActivity(), message.toString())
    }


    private val settingsViewCache = mutableMapOf<Int, View>() // Cache for views

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the cached views when the view hierarchy is torn down, so none outlive it.
        clearViewCache()
    }

    override fun clearViewCache() {
        settingsViewCache.clear()
    }

}
