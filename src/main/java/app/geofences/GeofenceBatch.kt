/*
 * Bundles a geofence list with an optional reference location.
 */
package app.geofences

import co.solretra.sdk.internal.plugins.location.Geofence
import location.SchedulingContext

data class GeofenceBatch(
    val geofences: List<Geofence>,
    val referenceLocation: SchedulingContext?
)
