// Stand-in for Play services' GoogleApiAvailability: Play services count as present wherever the platform
// LocationManager exists, because the location stand-ins in this folder run on it. Not a licence or billing check.
package com.google.android.gms.common

import android.content.Context

class GoogleApiAvailability private constructor() {
    fun isGooglePlayServicesAvailable(context: Context): Int =
        if (context.getSystemService(Context.LOCATION_SERVICE) != null) ConnectionResult.SUCCESS
        else ConnectionResult.SERVICE_MISSING

    companion object {
        private val instance = GoogleApiAvailability()

        @JvmStatic
        fun getInstance(): GoogleApiAvailability = instance
    }
}
