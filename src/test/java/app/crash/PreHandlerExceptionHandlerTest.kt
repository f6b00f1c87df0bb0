/*
 * Checks PreHandlerExceptionHandler, which passes a coroutine exception to a pre-handler only when
 * SDK_INT is 26 or 27. The test puts the Method of the top-level uncaughtExceptionPreHandler into
 * the handler's private _preHandler field by reflection. That handler records every exception it
 * gets in passedOn. SDK_INT is changed by reflection per test and restored afterwards. The last
 * test shows that the handler is found in a coroutine context under the CoroutineExceptionHandler
 * key.
 */
package app.crash

import android.os.Build
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.util.ReflectionHelpers

/**
 * Top-level so the reflected handler can reach it. It is shared by all tests and cleared after
 * each one.
 */
private val passedOn = ArrayList<Throwable>()

/** Stands for Android's static `Thread.getUncaughtExceptionPreHandler()`, which the JVM's Thread lacks. */
fun uncaughtExceptionPreHandler(): Thread.UncaughtExceptionHandler =
    Thread.UncaughtExceptionHandler { _, e -> passedOn.add(e) }

@RunWith(RobolectricTestRunner::class)
class PreHandlerExceptionHandlerTest {

    /**
     * Read when the test object is made, before any test changes SDK_INT, so restore can put the
     * real value back.
     */
    private val sdk = Build.VERSION.SDK_INT

    @After
    fun restore() {
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        passedOn.clear()
    }

    private fun handlerWithPreHandler(): PreHandlerExceptionHandler {
        val handler = PreHandlerExceptionHandler()
        // Looked up by name, so renaming this file or the function breaks it with
        // ClassNotFoundException or NoSuchMethodException.
        val method = Class.forName("app.crash.PreHandlerExceptionHandlerTestKt").getMethod("uncaughtExceptionPreHandler")
        // The private field name is set by reflection; if the handler's field is renamed, this
        // setup fails.
        ReflectionHelpers.setField(handler, "_preHandler", method)
        return handler
    }

    @Test
    fun passesTheExceptionToThePreHandlerOnApi26And27() {
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 27)
        val error = IllegalStateException("boom")

        handlerWithPreHandler().handleException(EmptyCoroutineContext, error)

        assertEquals(listOf<Throwable>(error), passedOn)
    }

    @Test
    fun passesNothingOnOtherApis() {
        // SDK_INT is left at the runner's own value, and even with a pre-handler in place nothing
        // is passed on.
        handlerWithPreHandler().handleException(EmptyCoroutineContext, IllegalStateException("boom"))
        assertTrue(passedOn.isEmpty())
    }

    @Test
    fun withoutAPreHandlerTheExceptionIsDropped() {
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 26)
        // The API level qualifies, but no pre-handler was set, so the exception is dropped without
        // being thrown.
        PreHandlerExceptionHandler().handleException(EmptyCoroutineContext, IllegalStateException("boom"))
        assertTrue(passedOn.isEmpty())
    }

    @Test
    fun itIsTheContextsExceptionHandler() {
        val handler = PreHandlerExceptionHandler()
        // The key is the CoroutineExceptionHandler companion, which is what lets a context lookup
        // find this handler.
        assertSame(CoroutineExceptionHandler, handler.key)
        assertSame(handler, (EmptyCoroutineContext + handler)[CoroutineExceptionHandler])
    }
}
