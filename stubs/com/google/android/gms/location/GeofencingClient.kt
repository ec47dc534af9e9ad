// Stand-in for Play services' GeofencingClient. The geofences are held by this client, so they last only as long as
// the process. Every location that the platform LocationManager reports (passive provider) is checked against the
// circles: moving in reports ENTER, moving out EXIT, staying in for the loitering delay DWELL, each sent to the
// geofence's PendingIntent (read back with GeofencingEvent.fromIntent). For a geofence the device is already inside
// when it is added (by the last known location or the first one reported), the request's initial trigger decides.
package com.google.android.gms.location

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task

class GeofencingClient internal constructor(internal val context: Context) {
    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private val handler = Handler(Looper.getMainLooper())
    private val listener = LocationListener { check(it, null) }
    private var fences = listOf<Fence>()

    private class Fence(val geofence: Geofence, val pendingIntent: PendingIntent, val initialTrigger: Int) {
        val expiresAt = if (geofence.expirationDuration < 0) Long.MAX_VALUE
        else SystemClock.elapsedRealtime() + geofence.expirationDuration
        var inside: Boolean? = null
        var dwell: Runnable? = null
    }

    fun addGeofences(request: GeofencingRequest, pendingIntent: PendingIntent): Task<Unit> = Task.of {
        val added = request.geofences.map { Fence(it, pendingIntent, request.initialTrigger) }
        val ids = added.map { it.geofence.requestId }.toSet()
        synchronized(this) {
            val next = fences.filterNot { it.geofence.requestId in ids } + added
            if (next.size > 100) fail(GeofenceStatusCodes.GEOFENCE_TOO_MANY_GEOFENCES)
            if (next.map { it.pendingIntent }.distinct().size > 5) {
                fail(GeofenceStatusCodes.GEOFENCE_TOO_MANY_PENDING_INTENTS)
            }
            if (fences.isEmpty()) {
                try {
                    locationManager.requestLocationUpdates(
                        LocationManager.PASSIVE_PROVIDER, 0L, 0f, listener, Looper.getMainLooper()
                    )
                } catch (e: SecurityException) {
                    fail(GeofenceStatusCodes.GEOFENCE_INSUFFICIENT_LOCATION_PERMISSION)
                }
            }
            fences.filter { it.geofence.requestId in ids }.forEach(::cancelDwell)
            fences = next
        }
        locationManager.getProviders(true).mapNotNull { locationManager.getLastKnownLocation(it) }
            .maxByOrNull { it.elapsedRealtimeNanos }?.let { check(it, added) }
    }

    fun removeGeofences(pendingIntent: PendingIntent): Task<Unit> = Task.of { remove { it.pendingIntent == pendingIntent } }

    fun removeGeofences(requestIds: List<String>): Task<Unit> = Task.of { remove { it.geofence.requestId in requestIds } }

    private fun fail(statusCode: Int): Nothing = throw ApiException(Status(statusCode))

    private fun remove(predicate: (Fence) -> Boolean) = synchronized(this) {
        val (removed, kept) = fences.partition(predicate)
        removed.forEach(::cancelDwell)
        fences = kept
        if (kept.isEmpty()) locationManager.removeUpdates(listener)
    }

    private fun cancelDwell(fence: Fence) {
        fence.dwell?.let { handler.removeCallbacks(it) }
        fence.dwell = null
    }

    /** Works out the transitions of [candidates] (all geofences when null) at [location] and sends them. */
    private fun check(location: Location, candidates: List<Fence>?) {
        val now = SystemClock.elapsedRealtime()
        // Expired geofences are dropped only when a location is checked, not at the moment they
        // expire as with Play services.
        remove { it.expiresAt <= now }
        val events = LinkedHashMap<Pair<PendingIntent, Int>, MutableList<String>>()
        synchronized(this) {
            for (fence in (candidates ?: fences).filter { it in fences }) {
                val geofence = fence.geofence
                val distance = FloatArray(1)
                Location.distanceBetween(
                    location.latitude, location.longitude, geofence.latitude, geofence.longitude, distance
                )
                val inside = distance[0] <= geofence.radiusMeters
                val initial = fence.inside == null
                if (fence.inside == inside) continue
                fence.inside = inside
                fun report(type: Int) {
                    if (geofence.transitionTypes and type != 0) {
                        events.getOrPut(fence.pendingIntent to type) { mutableListOf() }.add(geofence.requestId)
                    }
                }
                if (!inside) {
                    cancelDwell(fence)
                    if (!initial) report(Geofence.GEOFENCE_TRANSITION_EXIT)
                    continue
                }
                if (!initial || fence.initialTrigger and GeofencingRequest.INITIAL_TRIGGER_ENTER != 0) {
                    report(Geofence.GEOFENCE_TRANSITION_ENTER)
                }
                if ((!initial || fence.initialTrigger and GeofencingRequest.INITIAL_TRIGGER_DWELL != 0) &&
                    geofence.transitionTypes and Geofence.GEOFENCE_TRANSITION_DWELL != 0
                ) {
                    val dwell = Runnable {
                        val current = synchronized(this) { fence.dwell != null && fence in fences }
                        fence.dwell = null
                        if (current) {
                            send(fence.pendingIntent, Geofence.GEOFENCE_TRANSITION_DWELL, listOf(geofence.requestId), location)
                        }
                    }
                    fence.dwell = dwell
                    handler.postDelayed(dwell, geofence.loiteringDelay.toLong())
                }
            }
        }
        events.forEach { (key, ids) -> send(key.first, key.second, ids, location) }
    }

    private fun send(pendingIntent: PendingIntent, transition: Int, ids: List<String>, location: Location) {
        val fillIn = Intent()
            .putExtra(GeofencingEvent.EXTRA_TRANSITION, transition)
            .putStringArrayListExtra(GeofencingEvent.EXTRA_IDS, ArrayList(ids))
            .putExtra(GeofencingEvent.EXTRA_LOCATION, location)
        try {
            pendingIntent.send(context, 0, fillIn)
        } catch (e: PendingIntent.CanceledException) {
            remove { it.pendingIntent == pendingIntent }
        }
    }
}
