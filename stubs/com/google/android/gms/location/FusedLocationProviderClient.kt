// Stand-in for Play services' FusedLocationProviderClient: runs on the platform LocationManager. The last location is
// the newest one known to the enabled providers; updates come from the provider that the request's priority maps to,
// to a LocationCallback on the given Looper (stopping after numUpdates) or straight to a PendingIntent.
package com.google.android.gms.location

import android.app.PendingIntent
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import com.google.android.gms.tasks.Task

class FusedLocationProviderClient internal constructor(context: Context) {
    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private val listeners = HashMap<LocationCallback, LocationListener>()

    val lastLocation: Task<Location?>
        get() = Task.of {
            locationManager.getProviders(true)
                .mapNotNull { locationManager.getLastKnownLocation(it) }
                .maxByOrNull { it.elapsedRealtimeNanos }
        }

    fun requestLocationUpdates(request: LocationRequest, callback: LocationCallback, looper: Looper): Task<Unit> =
        Task.of {
            val listener = object : LocationListener {
                var count = 0

                override fun onLocationChanged(location: Location) {
                    // fastestInterval and maxWaitTime are not used: each platform location is
                    // delivered alone, never batched.
                    callback.onLocationResult(LocationResult(listOf(location)))
                    if (++count >= request.numUpdates) removeListener(callback, this)
                }

                override fun onProviderEnabled(provider: String) =
                    callback.onLocationAvailability(LocationAvailability(true))

                override fun onProviderDisabled(provider: String) =
                    callback.onLocationAvailability(LocationAvailability(false))
            }
            synchronized(listeners) { listeners.put(callback, listener) }?.let { locationManager.removeUpdates(it) }
            locationManager.requestLocationUpdates(
                request.provider, request.interval, request.smallestDisplacement, listener, looper
            )
        }

    fun removeLocationUpdates(callback: LocationCallback): Task<Unit> = Task.of { removeListener(callback, null) }

    fun requestLocationUpdates(request: LocationRequest, pendingIntent: PendingIntent): Task<Unit> = Task.of {
        locationManager.requestLocationUpdates(
            request.provider, request.interval, request.smallestDisplacement, pendingIntent
        )
    }

    fun removeLocationUpdates(pendingIntent: PendingIntent): Task<Unit> =
        Task.of { locationManager.removeUpdates(pendingIntent) }

    /** Removes the callback's listener; when [only] is given, only if that listener is still the registered one. */
    private fun removeListener(callback: LocationCallback, only: LocationListener?) {
        val listener = synchronized(listeners) {
            if (only != null && listeners[callback] !== only) null else listeners.remove(callback)
        }
        listener?.let { locationManager.removeUpdates(it) }
    }
}
