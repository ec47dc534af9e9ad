// Stand-in for Play services' GeofencingEvent: read from the intent that the GeofencingClient stand-in sends, with the
// transition, the ids of the geofences it concerns and the location that caused it.
package com.google.android.gms.location

import android.content.Intent
import android.location.Location

class GeofencingEvent private constructor(
    val errorCode: Int,
    val geofenceTransition: Int,
    val triggeringGeofences: List<Geofence>,
    val triggeringLocation: Location?,
) {
    fun hasError(): Boolean = errorCode != NO_ERROR

    companion object {
        internal const val EXTRA_TRANSITION = "com.google.android.gms.location.GEOFENCE_TRANSITION"
        internal const val EXTRA_IDS = "com.google.android.gms.location.GEOFENCE_IDS"
        internal const val EXTRA_LOCATION = "com.google.android.gms.location.GEOFENCE_LOCATION"
        internal const val EXTRA_ERROR = "com.google.android.gms.location.GEOFENCE_ERROR"
        private const val NO_ERROR = -1

        /** Null when the intent carries no geofencing event. */
        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromIntent(intent: Intent): GeofencingEvent? {
            if (!intent.hasExtra(EXTRA_TRANSITION) && !intent.hasExtra(EXTRA_ERROR)) return null
            return GeofencingEvent(
                intent.getIntExtra(EXTRA_ERROR, NO_ERROR),
                intent.getIntExtra(EXTRA_TRANSITION, -1),
                intent.getStringArrayListExtra(EXTRA_IDS).orEmpty().map { Geofence.Builder().setRequestId(it).build() },
                intent.getParcelableExtra(EXTRA_LOCATION)
            )
        }
    }
}
