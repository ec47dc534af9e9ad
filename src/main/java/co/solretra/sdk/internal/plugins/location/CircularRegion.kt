/*
 * Defines a circle, as a center coordinate and an integer radius in meters, that can be stored in
 * a PersistableBundle. Writing puts the center into a nested bundle through Coordinates'
 * serializer and puts the radius next to it as an int. Reading reverses this, so the key strings
 * in write and read must stay identical.
 */
package co.solretra.sdk.internal.plugins.location

import android.os.PersistableBundle
import app.coroutine.BundleSerializable
import app.coroutine.BundleSerializer
import app.coroutine.getBundleSerializable
import app.coroutine.putBundleSerializable

class CircularRegion(val center: Coordinates, val radiusMeters: Int) :
    BundleSerializable<CircularRegion> {

  override val bundler: BundleSerializer<CircularRegion>
    get() = SERIALIZER

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is CircularRegion) return false

    // Two regions are equal only when both the center and the radius match, in line with hashCode.
    if (center != other.center) return false
    if (radiusMeters != other.radiusMeters) return false

    return true
  }

  override fun hashCode(): Int {
    var result = center.hashCode()
    // Combines the two field hashes with the usual multiplier of 31, so equal regions hash alike.
    result = 31 * result + radiusMeters
    return result
  }

  override fun toString(): String {
    return "CircularRegion(center=$center, radiusMeters=$radiusMeters)"
  }

  companion object {
    val SERIALIZER =
        object : BundleSerializer<CircularRegion> {
          override fun write(bundle: PersistableBundle, item: CircularRegion) {
            bundle.putBundleSerializable("M2grGuU9X3", item.center)
            bundle.putInt("UAEAWCHxbG", item.radiusMeters)
          }

          override fun read(bundle: PersistableBundle): CircularRegion {
            // A missing center key makes this throw through !!, while a missing radius key reads
            // as 0 from getInt.
            val coordinates = bundle
                .getBundleSerializable("M2grGuU9X3", Coordinates.SERIALIZER)!!

            val radius = bundle.getInt("UAEAWCHxbG")

            return CircularRegion(coordinates, radius)
          }
        }
  }
}
