// Stand-in for Play services' Status: the status code of a failed call and its message.
package com.google.android.gms.common.api

class Status(val statusCode: Int, val statusMessage: String? = null)
