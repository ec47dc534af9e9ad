// Stand-in for ARCore's Pose: a translation and a unit rotation quaternion (x, y, z, w), written out as a 4x4
// column-major transform matrix.
package com.google.ar.core

class Pose(private val translation: FloatArray, private val rotation: FloatArray) {
    fun toMatrix(dest: FloatArray, offset: Int) {
        val (x, y, z, w) = rotation
        val m = floatArrayOf(
            1 - 2 * (y * y + z * z), 2 * (x * y + z * w), 2 * (x * z - y * w), 0f,
            2 * (x * y - z * w), 1 - 2 * (x * x + z * z), 2 * (y * z + x * w), 0f,
            2 * (x * z + y * w), 2 * (y * z - x * w), 1 - 2 * (x * x + y * y), 0f,
            translation[0], translation[1], translation[2], 1f,
        )
        m.copyInto(dest, offset)
    }
}
