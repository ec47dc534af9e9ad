/*
 * Six-parameter function type that declares no invoke method of its own.
 */
package app.functions

interface Function6<P1, P2, P3, P4, P5, P6, R> : Function<R>
