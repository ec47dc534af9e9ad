// Stand-in for Play services' LocationRequest: the settings of a location request. The stand-in client asks the
// platform LocationManager for updates from the provider that the priority maps to.
package com.google.android.gms.location

import android.location.LocationManager

class LocationRequest private constructor() {
    var priority: Int = PRIORITY_BALANCED_POWER_ACCURACY
    var interval: Long = 3_600_000L
    var fastestInterval: Long = 600_000L
    var smallestDisplacement: Float = 0f
    var numUpdates: Int = Int.MAX_VALUE
    var maxWaitTime: Long = 0L

    /** The platform providers have no such wait, so the request is sent as it is. */
    fun setWaitForAccurateLocation(waitForAccurateLocation: Boolean): LocationRequest = this

    internal val provider: String
        get() = when (priority) {
            PRIORITY_HIGH_ACCURACY -> LocationManager.GPS_PROVIDER
            PRIORITY_NO_POWER -> LocationManager.PASSIVE_PROVIDER
            else -> LocationManager.NETWORK_PROVIDER
        }

    companion object {
        const val PRIORITY_HIGH_ACCURACY = 100
        const val PRIORITY_BALANCED_POWER_ACCURACY = 102
        const val PRIORITY_LOW_POWER = 104
        const val PRIORITY_NO_POWER = 105

        @JvmStatic
        fun create(): LocationRequest = LocationRequest()
    }
}
