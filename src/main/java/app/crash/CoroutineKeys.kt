package app.crash

import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * `z_2.f0` in PreHandlerExceptionHandler: the context key of [CoroutineExceptionHandler] (its
 * companion `Key`) under the name the copy gives it.
 */
internal val CoroutineExceptionHandler.Key.f0: CoroutineExceptionHandler.Key
    get() = this
