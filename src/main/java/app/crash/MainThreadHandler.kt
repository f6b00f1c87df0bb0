/*
 * Builds a Handler on a given Looper, preferring an asynchronous one, and creates the main-looper
 * dispatcher once, when the object is initialized.
 */
package app.crash

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

object MainThreadHandler {
    @Volatile
    private var choreographer: Choreographer? = null

    /**
     * Any exception while building the handler or dispatcher leaves this null rather than failing
     * initialization.
     */
    val mainHandler: HandlerDispatcher? = runCatching { MainHandlerDispatcher(createMainHandler(Looper.getMainLooper(), true)) }.getOrNull()

    fun createMainHandler(looper: Looper, async: Boolean): Handler {
        return if (async) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // From API 28 createAsync is static, so it is invoked reflectively with a null
                // receiver.
                Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java).invoke(null, looper) as Handler
            } else {
                // Before API 28 the constructor taking an async flag is hidden, so it is reached
                // through reflection.
                try {
                    Handler::class.java.getDeclaredConstructor(
                        Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType
                    ).newInstance(looper, null, true)
                } catch (e: NoSuchMethodException) {
                    // Hidden constructor absent. Fall back to non-async constructor.
                    Handler(looper)
                }
            }
        } else {
            Handler(looper)
        }
    }

}
