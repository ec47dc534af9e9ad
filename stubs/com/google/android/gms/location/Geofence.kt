// Stand-in for Play services' Geofence: a circle with the transitions to report for it.
package com.google.android.gms.location

class Geofence private constructor(
    val requestId: String,
    internal val latitude: Double,
    internal val longitude: Double,
    internal val radiusMeters: Int,
    internal val transitionTypes: Int,
    internal val loiteringDelay: Int,
    internal val expirationDuration: Long,
) {
    class Builder {
        private var requestId: String? = null
        private var latitude = 0.0
        private var longitude = 0.0
        private var radiusMeters = 0
        private var transitionTypes = 0
        private var loiteringDelay = 0
        private var expirationDuration = NEVER_EXPIRE

        fun setRequestId(requestId: String) = apply { this.requestId = requestId }

        fun setCircularRegion(latitude: Double, longitude: Double, radiusMeters: Int) = apply {
            this.latitude = latitude
            this.longitude = longitude
            this.radiusMeters = radiusMeters
        }

        fun setTransitionTypes(transitionTypes: Int) = apply { this.transitionTypes = transitionTypes }

        /** Milliseconds inside the circle before DWELL is reported. */
        fun setLoiteringDelay(loiteringDelay: Int) = apply { this.loiteringDelay = loiteringDelay }

        /** Milliseconds after adding until the geofence is dropped, or NEVER_EXPIRE. */
        fun setExpirationDuration(expirationDuration: Long) = apply { this.expirationDuration = expirationDuration }

        /** A latency hint; transitions are reported on each platform location anyway. */
        fun setNotificationResponsiveness(notificationResponsiveness: Int) = this

        /**
         * Only the request ID is checked; the real builder also rejects a missing region,
         * transition types or expiration.
         */
        fun build() = Geofence(
            requireNotNull(requestId) { "Request ID not set" }, latitude, longitude, radiusMeters,
            transitionTypes, loiteringDelay, expirationDuration
        )
    }

    companion object {
        const val NEVER_EXPIRE = -1L
        const val GEOFENCE_TRANSITION_ENTER = 1
        const val GEOFENCE_TRANSITION_EXIT = 2
        const val GEOFENCE_TRANSITION_DWELL = 4
    }
}
