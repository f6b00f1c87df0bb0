@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package app.crash

import kotlinx.coroutines.Delay as j0_2
import kotlinx.coroutines.MainCoroutineDispatcher as m1_2

/**
 * Sealed, so every subclass lives in this package and module.
 */
sealed class ExceptionHandlerBase : m1_2(), j0_2
