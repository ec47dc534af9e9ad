/*
 * Linear interpolation extensions; the Int version rounds the scaled difference to the nearest
 * integer.
 */
package mathutil

import kotlin.math.roundToInt

fun Int.lerp(stop: Int, fraction: Float): Int {
  return this + (((stop - this) * fraction.toDouble()).roundToInt())
}

fun Float.lerp(stop: Float, fraction: Float): Float {
  return (1 - fraction) * this + fraction * stop
}
