package app.rental.ui

import android.app.Dialog
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.FragmentHomeBinding
import com.priratix.R
import com.priratix.authentication.home.view.HomeActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testutil.idleUntil
import java.time.Duration

// What the rental tests do on the screens: open home, find a rental's card, press, wait.

fun bluetooth(on: Boolean) {
    shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(on)
}

fun openHome(intent: Intent = Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java)): HomeMapFragment {
    val home = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
    return home.supportFragmentManager.findFragmentById(R.id.fragment_container) as HomeMapFragment
}

val HomeMapFragment.binding: FragmentHomeBinding get() = DataBindingUtil.getBinding(requireView())!!

/** The running-rental card of this asset, once the home data shows it: the cards stand side by side, the rider swipes to it. */
fun HomeMapFragment.card(uniqueId: String): View {
    val list = requireView().findViewById<RecyclerView>(R.id.rcvRunningRides)
    var card: View? = null
    until {
        (0 until list.adapter!!.itemCount).any { position ->
            list.scrollToPosition(position)
            idle(Duration.ofMillis(20))
            card = list.children.firstOrNull { it.text(R.id.tvBikeNoValue) == uniqueId }
            card != null
        }
    }
    return card!!
}

val ViewGroup.children get() = (0 until childCount).map { getChildAt(it) }

fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

/** Runs the main looper, a frame at a time (lists lay out their rows in frames), until the condition holds. */
fun until(condition: () -> Boolean) = idleUntil { idle(Duration.ofMillis(20)); condition() }

fun idle(time: Duration) = shadowOf(Looper.getMainLooper()).idleFor(time)

/** The last dialog of this kind shown, once it shows. */
inline fun <reified T : Dialog> dialog(): T {
    until { ShadowDialog.getShownDialogs().lastOrNull { it is T }?.isShowing == true }
    return ShadowDialog.getShownDialogs().last { it is T } as T
}

fun toast(text: String) {
    try {
        until { ShadowToast.getTextOfLatestToast() == text }
    } catch (e: IllegalStateException) {
        throw AssertionError("expected the toast \"$text\", the last was \"" + ShadowToast.getTextOfLatestToast() + "\"")
    }
}
