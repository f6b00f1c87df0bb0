/*
 * Coroutine exception handler that, only on API 26 and 27, passes an exception to the Thread
 * pre-handler that getUncaughtExceptionPreHandler returns. That method is found once by reflection
 * and cached.
 */
package app.crash

import android.os.Build
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import kotlinx.coroutines.CoroutineExceptionHandler

internal class PreHandlerExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    @Volatile
    private var _preHandler: Any? = this

    private fun findPreHandler(): Method? {
        _preHandler.let { if (it !== this) return it as Method? }
        var result: Method? = null
        try {
            val mh = Thread::class.java.getDeclaredMethod("getUncaughtExceptionPreHandler")
            // Only a public static method is kept, because it is invoked with a null receiver.
            if (Modifier.isPublic(mh.modifiers) && Modifier.isStatic(mh.modifiers))
                result = mh
        } catch (t: Throwable) {
        }
        _preHandler = result
        return result
    }

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // On every other API level, and when the lookup or the returned handler is null, this
        // handler does nothing.
        if (Build.VERSION.SDK_INT in Build.VERSION_CODES.O..Build.VERSION_CODES.O_MR1) {
            val h = findPreHandler()?.invoke(null) as? Thread.UncaughtExceptionHandler
            h?.uncaughtException(Thread.currentThread(), exception)
        }
    }
}
