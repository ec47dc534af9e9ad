// Stand-in for Play services' LocationAvailability: whether the request's provider can deliver locations.
package com.google.android.gms.location

class LocationAvailability(val isLocationAvailable: Boolean)
