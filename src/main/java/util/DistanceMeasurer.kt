package util

import android.location.Location
import co.solretra.sdk.internal.plugins.location.Coordinates

/** Distance in meters between two points on the earth's surface. */
class DistanceMeasurer {
    fun distance(from: Coordinates, to: Coordinates): Float {
        // distanceBetween writes the distance to results[0]; one slot leaves out bearings.
        val results = FloatArray(1)
        Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, results)
        return results[0]
    }
}
