package app.arscene

import com.google.android.filament.utils.Float3
import com.google.android.filament.utils.Float4

/**
 * The defaults give the origin with w = 1.
 */
fun newFloat4(
    x: Float = 0.0f,
    y: Float = 0.0f,
    z: Float = 0.0f,
    w: Float = 1.0f,
): Float4 {
    return Float4(x, y, z, w)
}

fun FloatArray.toFloat4(): Float4 {
    // A three-element array gets w = 1.0. Fewer than three elements throws.
    return Float4(this[0], this[1], this[2], this.getOrNull(3) ?: 1.0f)
}

/**
 * Elements after the third are ignored.
 */
val FloatArray.toFloat3: Float3 get() = Float3(this[0], this[1], this[2])

val Float4.toFloatArray: FloatArray get() = floatArrayOf(this.component1(), this.component2(), this.component3(), this.component4())

fun FloatArray.toFloat3Alt(): Float3 {
    return Float3(this[0], this[1], this[2])
}
