package app.collector.config2

import co.solretra.sdk.internal.plugins.location.Geofence

data class AreasConfig(
    val geofencesLimit: Int,
    val areas: List<Geofence>,
    val minTimeChangeForGeofencesUpdateMillis: Int?,
    val minDistanceChangeForGeofencesUpdateMeters: Int?,
)
