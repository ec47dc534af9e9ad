/*
 * Builds a Block whose invoke returns false every time it is called.
 */
package app.network

import app.functions.Block

@Suppress("FunctionName")
internal fun FalseValueProvider() = Block { false }
