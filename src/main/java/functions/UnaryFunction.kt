package functions

import kotlin.Function as c_2

/**
 * Maps one P1 to an R; either type may be nullable.
 */
interface UnaryFunction<P1 : Any?, R : Any?> : c_2<R> {
    fun apply(i: P1): R
}
