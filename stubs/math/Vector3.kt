// Stand-in for the AR scene library's math Vector3 (package `math` as the AR helpers import it).
package math

data class Vector3(val x: Float, val y: Float, val z: Float)
