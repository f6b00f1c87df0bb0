package testutil

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.lock.AppHelper
import app.login.LoginPresenter
import app.login.LoginView
import backend.BackendServer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import prefs.PrefsHelper
import viewmodel.ViewModelFactory

/**
 * Signs a new account up with e-mail through the app's own sign-in presenter, with the code that
 * the backend "mailed": the prefs it writes (userId and the rest) are the ones the screens read.
 * Returns the new user's id.
 */
fun newUser(email: String): String {
    PrefsHelper.clear() // a signed-out device
    val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    // The splash screen sends the app's version with every request.
    AppHelper.emptyText = AppHelper.getAppVersionName(activity)
    val view = RecordingView(LoginView::class.java)
    val presenter = ViewModelProvider(activity, ViewModelFactory(activity)).get(LoginPresenter::class.java)
    presenter.setReference(view.view)
    presenter.registerDevice(activity, email, "fcm-test")
    view.await("onNewUser")
    presenter.updateEmailAndToken(BackendServer.lastCodeFor(email), email)
    view.await("onLoginResponse")
    activity.finish()
    return PrefsHelper.getString("userId", "")
}

/** Waits for the app to start this activity, passing over others (permission screens, services' UIs). */
fun started(type: Class<*>): Intent {
    val app = shadowOf(RuntimeEnvironment.getApplication())
    var found: Intent? = null
    idleUntil { generateSequence { app.nextStartedActivity }.firstOrNull { it.component?.className == type.name }?.also { found = it } != null }
    return found!!
}
