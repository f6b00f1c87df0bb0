/*
 * Builds presenters and view models for ViewModelProvider by testing the requested class against
 * each known type in a fixed order. It returns a fresh no-argument instance of the first match. A
 * class not covered by any branch ends in IllegalArgumentException.
 */
package viewmodel

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import app.login.CommonResponsePresenter
import app.login.EmailLoginPresenter
import app.login.LoginPresenter
import app.login.MobileLoginPresenter
import app.login.SearchPresenter
import app.login.SecondaryContactPresenter
import app.login.SocialLoginPresenter
import app.login.StringResponsePresenter
import app.login.NotificationPresenter
import app.network.ServicePresenter
import app.pagedlist.PagedListPresenter
import home.HomeViewModel
import app.scanner.AssetScannerViewModel

class ViewModelFactory(private val context: Context) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : androidx.lifecycle.ViewModel> create(modelClass: Class<T>): T {


// modelClass.isAssignableFrom(X) is true when X equals or extends modelClass, so the checks are
// tried in order and the first match wins. For example, if modelClass were a shared supertype of
// SocialLoginPresenter and LoginPresenter, this first branch would return a SocialLoginPresenter.
// Reordering the branches can therefore change what such a request receives.
if(modelClass.isAssignableFrom(SocialLoginPresenter::class.java)){
            // The unchecked cast to T holds because the isAssignableFrom test just passed.
            return SocialLoginPresenter() as T
        }

        if (modelClass.isAssignableFrom(EmailLoginPresenter::class.java)) {
            return EmailLoginPresenter() as T
        }
        if (modelClass.isAssignableFrom(MobileLoginPresenter::class.java)) {
            return MobileLoginPresenter() as T
        }
        if (modelClass.isAssignableFrom(SecondaryContactPresenter::class.java)) {
            return SecondaryContactPresenter() as T
        }
        if (modelClass.isAssignableFrom(LoginPresenter::class.java)) {
            return LoginPresenter() as T
        }
        if (modelClass.isAssignableFrom(HomeViewModel::class.java)) {
            return HomeViewModel() as T
        }

        if (modelClass.isAssignableFrom(ServicePresenter::class.java)) {
            return ServicePresenter() as T
        }
        if (modelClass.isAssignableFrom(PagedListPresenter::class.java)) {
            return PagedListPresenter() as T
        }
        if (modelClass.isAssignableFrom(AssetScannerViewModel::class.java)) {
            return AssetScannerViewModel() as T
        }

        if (modelClass.isAssignableFrom(StringResponsePresenter::class.java)) {
            return StringResponsePresenter() as T
        }

        if (modelClass.isAssignableFrom(SearchPresenter::class.java)) {
            return SearchPresenter() as T
        }
        if (modelClass.isAssignableFrom(NotificationPresenter::class.java)) {
            return NotificationPresenter() as T
        }
        if (modelClass.isAssignableFrom(CommonResponsePresenter::class.java)) {
            return CommonResponsePresenter() as T
        }

        // Reached only when no listed class is assignable to modelClass; a new presenter needs its
        // own branch above.
        throw IllegalArgumentException("Unknown ViewModel class: " + modelClass.name)
    }
}
