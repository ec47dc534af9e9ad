/*
 * Pairs a geofence with its radius and distance, and defines the sort order for such pairs.
 */
package app.geofences

import co.solretra.sdk.internal.plugins.location.Geofence

data class GeofenceRank(
    val geofence: Geofence,
    val radius: Float,
    val distance: Float
) : Comparable<GeofenceRank> {
    // Non-positive distances come first; ties fall back to the radius
    override fun compareTo(other: GeofenceRank): Int {
        return when {
            this.distance <= 0 && other.distance > 0 -> -1
            this.distance > 0 && other.distance <= 0 -> 1
            // When both distances are non-positive, the distances are ignored: (-5, radius 100)
            // sorts after (0, radius 50).
            this.distance <= 0 && other.distance <= 0 -> this.radius.compareTo(other.radius)
            else -> this.distance.compareTo(other.distance).takeIf { it != 0 } ?: this.radius.compareTo(other.radius)
        }
    }
}
