// Stand-in for Play services' GeofencingRequest: the geofences to add and the transitions to report for those the
// device is already inside when they are added.
package com.google.android.gms.location

class GeofencingRequest private constructor(internal val geofences: List<Geofence>, internal val initialTrigger: Int) {
    class Builder {
        private val geofences = mutableListOf<Geofence>()
        private var initialTrigger = INITIAL_TRIGGER_ENTER or INITIAL_TRIGGER_DWELL

        fun setInitialTrigger(initialTrigger: Int) = apply { this.initialTrigger = initialTrigger }

        fun addGeofences(geofences: List<Geofence>) = apply { this.geofences.addAll(geofences) }

        /**
         * An empty list is accepted here; the real builder throws when no geofence was added.
         */
        fun build() = GeofencingRequest(geofences.toList(), initialTrigger)
    }

    companion object {
        const val INITIAL_TRIGGER_ENTER = 1
        const val INITIAL_TRIGGER_DWELL = 4
    }
}
