package app.crash

import android.os.Build
import kotlin.coroutines.AbstractCoroutineContextElement as a_2
import kotlin.coroutines.CoroutineContext as g_2
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import kotlinx.coroutines.CoroutineExceptionHandler as z_2

internal class PreHandlerExceptionHandler : a_2(z_2), z_2 {

    @Volatile
    private var _preHandler: Any? = this

    private fun findPreHandler(): Method? {
        _preHandler.let { if (it !== this) return it as Method? }
        var result: Method? = null
        try {
            val mh = Thread::class.java.getDeclaredMethod("getUncaughtExceptionPreHandler")
            if (Modifier.isPublic(mh.modifiers) && Modifier.isStatic(mh.modifiers))
                result = mh
        } catch (t: Throwable) {
        }
        _preHandler = result
        return result
    }

    override fun handleException(context: g_2, exception: Throwable) {
        // The pre-handler is invoked only on API 26 and 27.
        if (Build.VERSION.SDK_INT in 26..27) {
            val h = findPreHandler()?.invoke(null) as? Thread.UncaughtExceptionHandler
            h?.uncaughtException(Thread.currentThread(), exception)
        }
    }
}
