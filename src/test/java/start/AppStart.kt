package start

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import backend.BackendServer
import com.priratix.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import testutil.startHost
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * The start: runs the app in its host (Robolectric) as a device would. It starts the backend
 * replacement, starts the host (testutil.startHost), starts the launcher activity that the
 * manifest names, follows each activity the app starts until it settles, and prints where it
 * lands, the texts it shows and a PNG of that screen (target/start/<activity>.png).
 * `-Dstart.signedIn=true` first signs in through the app's own e-mail sign-up screens (the run
 * reads the code that the backend "mailed", as the user would), then starts the launcher again.
 * Not a test: surefire's default pattern leaves it out; the README's start command names it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    private val app = RuntimeEnvironment.getApplication()
    private val opened = ArrayList<Activity>()

    @Test
    fun start() {
        BackendServer.startShared()
        startHost()
        var landed = launch()
        if (java.lang.Boolean.getBoolean("start.signedIn")) {
            println("Signed in, on: " + signIn(landed).javaClass.name)
            landed = launch()
        }
        report(landed)
    }

    /** As a launcher does: the activity that answers MAIN/LAUNCHER for this package. */
    private fun launch(): Activity {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        println("Launcher activity: " + intent.component!!.className)
        return follow(open(intent))
    }

    @Suppress("UNCHECKED_CAST")
    private fun open(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
            .also { opened += it }

    /**
     * Runs the main looper while replies come in, opens each activity of the app that is started,
     * and returns the top one that is still open once nothing happens for a while.
     */
    private fun follow(first: Activity): Activity {
        var quiet = 0
        while (quiet < 150) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            val next = shadowOf(app).nextStartedActivity
            val name = next?.component?.className
            if (name != null && app.packageManager.queryIntentActivities(next, 0).isNotEmpty()) {
                println("  -> " + name)
                open(next)
                quiet = 0
            } else {
                quiet++
                Thread.sleep(10)
            }
        }
        return opened.lastOrNull { !it.isFinishing } ?: first
    }

    /**
     * What the rider does to sign in with e-mail: accept the terms (allowing location), choose
     * other options, the e-mail tab, send the code, then type the code that the mail brought.
     */
    private fun signIn(signInScreen: Activity): Activity {
        val email = System.getProperty("start.email", "dana@example.com")
        // The rider allows what the app asks for.
        shadowOf(app).grantPermissions(*app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!)
        signInScreen.findViewById<View>(R.id.checkBox).performClick()
        var screen = tap(follow(signInScreen), R.string.signin_other_options)
        screen = tap(screen, R.string.primary_email_id)
        screen.findViewById<EditText>(R.id.edtEmail).setText(email)
        screen = tap(tap(screen, R.string.send_code), R.string.enter_code)
        screen.findViewById<EditText>(R.id.etVerificationCode).setText(BackendServer.lastCodeFor(email))
        return tap(screen, R.string.verify)
    }

    /** Taps the control that shows this text, and follows what it opens. */
    private fun tap(screen: Activity, text: Int): Activity {
        var view: View? = find(screen.window.decorView, screen.getString(text))!!
        while (view != null && !view.isClickable) view = view.parent as? View
        view!!.performClick()
        return follow(screen)
    }

    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    private fun report(activity: Activity) {
        println("Landed on: " + activity.javaClass.name)
        val root = activity.window.decorView
        texts(root).forEach { println("  text: $it") }
        if (root.width == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 1080, 1920)
        }
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/start/" + activity.javaClass.simpleName + ".png")
        file.parentFile.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen: " + file.absolutePath)
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
