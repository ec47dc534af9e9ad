/*
 * Holds a latitude and longitude pair that can be stored in a PersistableBundle as two doubles
 * under fixed keys. Equality and hashing use both fields, so instances can serve as map keys and
 * in region comparisons.
 */
package co.solretra.sdk.internal.plugins.location

import android.os.PersistableBundle
import app.coroutine.BundleSerializable
import app.coroutine.BundleSerializer

class Coordinates(val latitude: Double, val longitude: Double) :
    BundleSerializable<Coordinates> {

  override val bundler: BundleSerializer<Coordinates>
    get() = SERIALIZER

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is Coordinates) return false

    // Doubles are compared exactly, with no tolerance, so 48.85 and 48.8500001 are different
    // coordinates.
    if (latitude != other.latitude) return false
    if (longitude != other.longitude) return false

    return true
  }

  override fun hashCode(): Int {
    var result = latitude.hashCode()
    result = 31 * result + longitude.hashCode()
    return result
  }

  override fun toString(): String {
    return "Coordinates(latitude=$latitude, longitude=$longitude)"
  }

  companion object {
    val SERIALIZER =
        object : BundleSerializer<Coordinates> {
          override fun write(bundle: PersistableBundle, item: Coordinates) {
            bundle.putDouble("VQ7t018j7Z", item.latitude)
            bundle.putDouble("TsBnuuRZGd", item.longitude)
          }

          // getDouble falls back to 0.0 for an absent key, so an empty bundle reads as
          // Coordinates(0.0, 0.0) and does not fail.
          override fun read(bundle: PersistableBundle): Coordinates {
            return Coordinates(
                bundle.getDouble("VQ7t018j7Z"),
                bundle.getDouble("TsBnuuRZGd")
            )
          }
        }
  }
}
