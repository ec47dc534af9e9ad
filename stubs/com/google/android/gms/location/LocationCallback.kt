// Stand-in for Play services' LocationCallback: receives the locations and availability changes of a request.
package com.google.android.gms.location

abstract class LocationCallback {
    open fun onLocationResult(result: LocationResult) {}

    open fun onLocationAvailability(availability: LocationAvailability) {}
}
