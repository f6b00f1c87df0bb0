package com.priratix.authentication.login.view.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testutil.idleUntil

/** What a rider does on the sign-in screens, for the tests of issue 11. */

/** Taps the control that shows this text: the rows and buttons that the layouts give no id. */
fun Activity.tap(text: Int) {
    var view: View? = find(window.decorView, getString(text))!!
    while (view != null && !view.isClickable) view = view.parent as? View
    view!!.performClick()
}

private fun find(view: View, text: String): View? = when {
    view is TextView && view.text.toString() == text -> view
    view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
    else -> null
}

/**
 * Runs the main looper until the app starts this activity, passing over the others it starts
 * first (the location permission requests), and returns its intent.
 */
fun started(type: Class<out Activity>): Intent {
    val app = shadowOf(RuntimeEnvironment.getApplication())
    var found: Intent? = null
    idleUntil {
        found = generateSequence { app.nextStartedActivity }.firstOrNull { it.component?.className == type.name }
        found != null
    }
    return found!!
}

/** Opens the screen that the intent names, as the system does. */
fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T =
    Robolectric.buildActivity(type, intent ?: Intent(RuntimeEnvironment.getApplication(), type)).setup().get()

/** Runs the main looper until this toast shows, or fails with the toast that did. */
fun awaitToast(text: String) {
    runCatching { idleUntil { ShadowToast.getTextOfLatestToast()?.toString() == text } }
    assertEquals(text, ShadowToast.getTextOfLatestToast()?.toString())
}
