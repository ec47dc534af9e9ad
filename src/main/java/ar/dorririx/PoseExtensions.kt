package ar.dorririx

import com.google.ar.core.Pose

/**
 * Converts the Pose to a float array ready to be used to build a Matrix.
 */
val Pose.matrix: FloatArray
    get() {
        // Sixteen floats hold a 4x4 column-major matrix, written from offset 0.
        val poseMatrix = FloatArray(16)
        this@matrix.toMatrix(poseMatrix, 0)
        return poseMatrix
    }
