/*
 * One-argument callable that maps a P1 to an R and extends Function.
 */
package app.functions

interface Function1<P1, R> : Function<R> {
    fun invoke(p1: P1): R
}
