package functions

import kotlin.Function as c_2

/**
 * Declares no member of its own beyond what c_2 brings.
 */
interface TernaryFunction<P1, P2, P3, R> : c_2<R>
