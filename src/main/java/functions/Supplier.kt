package functions

import kotlin.Function as c_2

/**
 * Produces an R with no input; the Any? bound allows a null result.
 */
interface Supplier<R : Any?> : c_2<R> {
    fun get(): R
}
