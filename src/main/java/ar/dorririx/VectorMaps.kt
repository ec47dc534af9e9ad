/*
 * Turns string-keyed maps of x, y, z and, for quaternions, w numbers into Vector3 and Quaternion
 * values, returning null for a null map.
 */
package ar.dorririx

import math.Quaternion
import math.Vector3
import java.util.Objects

/** Convenience methods to convert maps to quaternion and vector types. */
class VectorMaps {
    companion object {
        /**
         * A missing key makes requireNonNull throw; for example {x=0.0, y=0.0, z=0.0, w=1.0} gives
         * Quaternion(0f, 0f, 0f, 1f).
         */
        fun toQuaternion(quaternion: HashMap<String, Double>?): Quaternion? {
            return if (quaternion != null) {
                val x = Objects.requireNonNull(quaternion["x"])!!.toFloat()
                val y = Objects.requireNonNull(quaternion["y"])!!.toFloat()
                val z = Objects.requireNonNull(quaternion["z"])!!.toFloat()
                val w = Objects.requireNonNull(quaternion["w"])!!.toFloat()
                Quaternion(x, y, z, w)
            } else {
                null
            }
        }

        /**
         * Each value is cast to Double, so a component stored as another type, such as Int, throws
         * ClassCastException instead of converting.
         */
        fun toVector3(vector3: HashMap<String, *>?): Vector3? {
            return if (vector3 != null) {
                val x = Objects.requireNonNull(vector3["x"] as Double?)!!.toFloat()
                val y = Objects.requireNonNull(vector3["y"] as Double?)!!.toFloat()
                val z = Objects.requireNonNull(vector3["z"] as Double?)!!.toFloat()
                Vector3(x, y, z)
            } else {
                null
            }
        }
    }
}
