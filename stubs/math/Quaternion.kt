// Stand-in for the AR scene library's math Quaternion (package `math` as the AR helpers import it): x, y, z, w.
package math

data class Quaternion(val x: Float, val y: Float, val z: Float, val w: Float)
