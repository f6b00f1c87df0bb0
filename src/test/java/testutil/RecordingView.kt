package testutil

import java.lang.reflect.Proxy

/**
 * A presenter's view that records what it is told. Its status checks stop on "1", the
 * force-update code, as the app's screens do.
 */
class RecordingView<T>(type: Class<T>) {

    val calls = ArrayList<Pair<String, List<Any?>>>()

    val view: T = type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args ->
        calls.add(method.name to (args?.toList() ?: emptyList()))
        if (method.returnType == Int::class.javaPrimitiveType) (if (args?.get(0) == "1") 1 else 0) else null
    })

    /** Waits for the call and returns its arguments. */
    fun await(name: String): List<Any?> {
        idleUntil { calls.any { it.first == name } }
        return calls.first { it.first == name }.second
    }

    fun names(): List<String> = calls.map { it.first }
}
