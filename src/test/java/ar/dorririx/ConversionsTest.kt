package ar.dorririx

import com.google.ar.core.Pose
import math.Quaternion
import math.Vector3
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test

class ConversionsTest {
    @Test
    fun mapsConvertToQuaternionAndVector3() {
        val quaternion = hashMapOf("w" to 4.0, "x" to 1.0, "y" to 2.0, "z" to 3.0)
        // Components are looked up by key, and the Quaternion takes x, y, z, w in that order.
        assertEquals(Quaternion(1f, 2f, 3f, 4f), VectorMaps.toQuaternion(quaternion))
        assertNull(VectorMaps.toQuaternion(null))
        // A null map gives null, but a map missing a component throws instead of defaulting.
        assertThrows(NullPointerException::class.java) { VectorMaps.toQuaternion(hashMapOf("x" to 1.0)) }

        assertEquals(Vector3(1f, 2f, 3f), VectorMaps.toVector3(hashMapOf("x" to 1.0, "y" to 2.0, "z" to 3.0)))
        // Values must be Doubles, and a boxed Int fails the cast.
        assertThrows(ClassCastException::class.java) { VectorMaps.toVector3(hashMapOf("x" to 1, "y" to 2.0, "z" to 3.0)) }
    }

    @Test
    fun poseMatrixIsColumnMajorWithTheTranslationInTheLastColumn() {
        val matrix = Pose(floatArrayOf(1f, 2f, 3f), floatArrayOf(0f, 0f, 0f, 1f)).matrix
        // Identity rotation with the translation 1, 2, 3 in elements 12 to 14, column-major.
        val expected = floatArrayOf(1f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 1f, 0f, 1f, 2f, 3f, 1f)
        assertArrayEquals(expected, matrix, 0f)
    }
}
