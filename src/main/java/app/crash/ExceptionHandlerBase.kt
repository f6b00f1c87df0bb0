package app.crash

import uh.j0_2
import uh.m1_2

/**
 * Sealed, so every subclass lives in this package and module.
 */
sealed class ExceptionHandlerBase : m1_2(), j0_2
