package geometry

/**
 * A rectangle in float pixel coordinates, such as the content area a floating toolbar is placed by.
 */
class Bounds(val left: Float, val top: Float, val right: Float, val bottom: Float) {
  companion object {
    @JvmField
    val EMPTY = Bounds(0f, 0f, 0f, 0f)
  }
}
