package testutil

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ActivityHomeBinding
import app.lock.AppHelper
import app.login.LoginPresenter
import app.login.LoginView
import backend.BackendServer
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.priratix.R
import com.priratix.authentication.home.view.HomeActivity
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import prefs.PrefsHelper
import viewmodel.ViewModelFactory

private var riders = 0

/**
 * Signs a new account up with e-mail through the app's own sign-in presenter, with the code that
 * the backend "mailed": the prefs it writes (userId and the rest) are the ones the screens read.
 * Returns the new user's id.
 */
fun newUser(email: String = "rider${System.nanoTime()}-${++riders}@example.com"): String {
    PrefsHelper.clear() // a signed-out device
    val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    // The splash screen sends the app's version with every request.
    AppHelper.versionName = AppHelper.getAppVersionName(activity)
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

/**
 * Waits for the app to start this activity, passing over others (permission screens, system
 * requests); a tap, when given, is repeated until then, as a rider taps again while a screen loads.
 */
fun started(type: Class<*>, tap: () -> Unit = {}): Intent {
    val app = shadowOf(RuntimeEnvironment.getApplication())
    var found: Intent? = null
    idleUntil {
        tap()
        shadowOf(Looper.getMainLooper()).idle()
        generateSequence { app.nextStartedActivity }.firstOrNull { it.component?.className == type.name }?.also { found = it } != null
    }
    return found!!
}

/** Home, with its drawer opened and one of its tabs tapped, as the rider does. */
fun homeOn(tab: (ActivityHomeBinding) -> View): ActivityController<HomeActivity> {
    val app = RuntimeEnvironment.getApplication()
    // The rider allowed what the app asks for.
    shadowOf(app).grantPermissions(*app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!)
    val home = Robolectric.buildActivity(HomeActivity::class.java).setup()
    val b = home.get().drawer()
    b.searchClose.performClick()
    shadowOf(Looper.getMainLooper()).idle()
    tab(b).performClick()
    shadowOf(Looper.getMainLooper()).idle()
    return home
}

/** Home's own views: its drawer, tabs and toolbar. */
fun HomeActivity.drawer(): ActivityHomeBinding =
    DataBindingUtil.findBinding(findViewById<ViewGroup>(android.R.id.content).getChildAt(0))!!

/** The list's row views, laid out on a phone-sized screen. */
fun rows(list: RecyclerView): List<View> {
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
    list.layout(0, 0, 1080, 1920)
    return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
}

/** A request to the backend replacement, as another device or the operator would send it. */
fun backend(endpoint: String, vararg params: Pair<String, String?>): JsonObject {
    val body = FormBody.Builder().apply { params.forEach { add(it.first, it.second ?: "") } }.build()
    val request = Request.Builder().url(System.getProperty("app.baseUrl") + endpoint).post(body).build()
    OkHttpClient().newCall(request).execute().use { return JsonParser.parseString(it.body()!!.string()).asJsonObject }
}

/** While [block] runs, the backend's [endpoint] answers through [handler]; one that throws answers HTTP 500. */
fun answering(endpoint: String, handler: BackendServer.Handler, block: () -> Unit) {
    val usual = BackendServer.route(endpoint)
    BackendServer.route(endpoint, handler)
    try {
        block()
    } finally {
        BackendServer.route(endpoint, usual)
    }
}

/** The rider adds a card and takes [count] rentals of a free asset, each ended at once (after 30 minutes) unless [end] is false; returns their payment ids. */
fun rentAndEnd(userId: String, count: Int, end: Boolean = true): List<String> {
    val customer = backend("createCustomer", "user_id" to userId).get("customer_id").asString
    val card = backend("createCard", "user_id" to userId, "customerId" to customer, "nounce" to "nonce-${System.nanoTime()}")
        .getAsJsonObject("card").get("token_id").asString
    return (1..count).map {
        val booked = listOf("7", "8", "10", "3").asSequence().map { asset ->
            backend("object_book", "user_id" to userId, "object_id" to asset, "card_token" to card)
        }.first { it.get("FLAG").asBoolean }
        booked.get("payment_id").asString.also { if (end) backend("finish_booking", "payment_id" to it, "total_min" to "30") }
    }
}

/** Opens home as the launcher or a notification does, with the rider allowing what it asks for; returns once the drawer's stats are in. */
fun openHome(intent: Intent = Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java)): HomeActivity {
    val app = RuntimeEnvironment.getApplication()
    shadowOf(app).grantPermissions(*app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!)
    return Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get().also { home ->
        idleUntil { home.findViewById<TextView>(R.id.tvRideValue).text.isNotEmpty() }
    }
}
