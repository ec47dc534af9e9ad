// Stand-in for Play services' ConnectionResult: the availability codes that GoogleApiAvailability answers.
package com.google.android.gms.common

class ConnectionResult private constructor() {
    companion object {
        const val SUCCESS = 0
        const val SERVICE_MISSING = 1
    }
}
