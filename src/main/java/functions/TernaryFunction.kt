package functions

/**
 * Declares no member of its own beyond what Function brings.
 */
interface TernaryFunction<P1, P2, P3, R> : Function<R>
