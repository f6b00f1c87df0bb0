/*
 * Sealed base for main-thread coroutine dispatchers that also implement coroutine delays.
 */
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package app.crash

import kotlinx.coroutines.Delay
import kotlinx.coroutines.MainCoroutineDispatcher

sealed class HandlerDispatcher : MainCoroutineDispatcher(), Delay
