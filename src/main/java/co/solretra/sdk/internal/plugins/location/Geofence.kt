/*
 * Describes one geofence: its request id, circular area, optional responsiveness, and loitering
 * delay.
 */
package co.solretra.sdk.internal.plugins.location

data class Geofence(
    val requestId: String,
    val region: CircularRegion,
    val notificationResponsiveness: Int?,
    val loiteringDelay: Int
)
