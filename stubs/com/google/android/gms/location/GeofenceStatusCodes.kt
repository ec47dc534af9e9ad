// Stand-in for Play services' GeofenceStatusCodes: the status codes of a failed geofencing call.
package com.google.android.gms.location

object GeofenceStatusCodes {
    const val GEOFENCE_NOT_AVAILABLE = 1000
    const val GEOFENCE_TOO_MANY_GEOFENCES = 1001
    const val GEOFENCE_TOO_MANY_PENDING_INTENTS = 1002
    const val GEOFENCE_INSUFFICIENT_LOCATION_PERMISSION = 1004
    const val GEOFENCE_REQUEST_TOO_FREQUENT = 1005
}
