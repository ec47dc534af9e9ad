/*
 * Holds one access point's identifiers, signal level, frequency and wall-clock last-seen time.
 */
package sysinfo

import java.util.Date

data class WifiScanResult(
    val bssid: String?,
    val ssid: String?,
    val level: Int,
    val frequency: Int,
    val lastSeenTime: Date,
)
