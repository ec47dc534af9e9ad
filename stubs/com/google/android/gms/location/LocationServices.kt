// Stand-in for Play services' LocationServices: hands out the location and geofencing stand-ins. The geofencing client
// holds the registered fences, so there is one per application.
package com.google.android.gms.location

import android.content.Context

object LocationServices {
    private var geofencingClient: GeofencingClient? = null

    @JvmStatic
    fun getFusedLocationProviderClient(context: Context): FusedLocationProviderClient =
        FusedLocationProviderClient(context)

    @JvmStatic
    @Synchronized
    fun getGeofencingClient(context: Context): GeofencingClient {
        val application = context.applicationContext ?: context
        return geofencingClient?.takeIf { it.context === application }
            ?: GeofencingClient(application).also { geofencingClient = it }
    }
}
