// Stand-in for Play services' ApiException: a call failed with the given Status.
package com.google.android.gms.common.api

open class ApiException(val status: Status) : Exception("${status.statusCode}: ${status.statusMessage}") {
    val statusCode: Int
        get() = status.statusCode
}
