package testutil

import android.content.Intent
import android.content.pm.PackageManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.login.LoginPresenter
import app.login.LoginView
import backend.BackendServer
import com.priratix.R
import com.priratix.authentication.home.view.HomeActivity
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import prefs.PrefsHelper
import viewmodel.ViewModelFactory

private var riders = 0

/**
 * Signs a rider in (a new one unless [email] is given) through the app's own e-mail sign-in (the
 * code the backend "mailed"), so the prefs hold what the sign-in writes. Returns the user id.
 */
fun signInNewRider(email: String = "rider${System.nanoTime()}-${++riders}@example.com"): String {
    PrefsHelper.clear()
    val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    val view = RecordingView(LoginView::class.java)
    val presenter = ViewModelProvider(activity, ViewModelFactory(activity)).get(LoginPresenter::class.java)
    presenter.setReference(view.view)
    presenter.registerDevice(activity, email, "fcm")
    view.await("onNewUser")
    presenter.updateEmailAndToken(BackendServer.lastCodeFor(email)!!, email)
    view.await("onLoginResponse")
    return PrefsHelper.getString("userId", "")
}

/** A request to the backend replacement, as another device or the operator would send it. */
fun backend(endpoint: String, vararg params: Pair<String, String>): JsonObject {
    val body = FormBody.Builder().apply { params.forEach { add(it.first, it.second) } }.build()
    val request = Request.Builder().url(System.getProperty("app.baseUrl") + endpoint).post(body).build()
    OkHttpClient().newCall(request).execute().use { return JsonParser.parseString(it.body()!!.string()).asJsonObject }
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
