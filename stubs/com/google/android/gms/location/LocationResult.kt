// Stand-in for Play services' LocationResult: the locations of one update. Updates sent to a PendingIntent come from
// the platform LocationManager, so extractResult reads its LocationManager.KEY_LOCATION_CHANGED extra.
package com.google.android.gms.location

import android.content.Intent
import android.location.Location
import android.location.LocationManager

class LocationResult(val locations: List<Location>) {
    val lastLocation: Location?
        get() = locations.lastOrNull()

    companion object {
        @JvmStatic
        @Suppress("DEPRECATION")
        fun extractResult(intent: Intent): LocationResult? =
            intent.getParcelableExtra<Location>(LocationManager.KEY_LOCATION_CHANGED)?.let { LocationResult(listOf(it)) }
    }
}
