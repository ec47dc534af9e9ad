/*
 * Converts the wifi manager's latest scan results into WifiScanResult values whose last-seen times
 * are wall-clock dates.
 */
package sysinfo

import android.content.Context
import android.net.wifi.WifiManager
import android.os.SystemClock
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Provides read-only access to latest results retrieved through one or more wifi scans.
 *
 * @see [WifiManager.getScanResults]
 */
class WifiScanReader(context: Context, private val clock: ClockProvider) {
  private val wifiManager =
      context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
  
  fun readScanResults(): List<WifiScanResult> {
    val wallClockTime = System.currentTimeMillis()
    // The boot moment on the wall clock is computed once per read, so every result is converted
    // against the same base.
    val bootTime = wallClockTime - SystemClock.elapsedRealtime()
    // A null result list from the wifi manager becomes an empty list.
    return wifiManager.scanResults?.map {
      createWifiScanResult(
          bssid = it.BSSID,
          ssid = it.SSID,
          level = it.level,
          frequency = it.frequency,
          lastSeenTimeMicros = it.timestamp,
          bootTime = bootTime,
      )
    } ?: emptyList()
  }
  
  private fun createWifiScanResult(
      bssid: String?,
      ssid: String?,
      level: Int,
      frequency: Int,
      lastSeenTimeMicros: Long,
      bootTime: Long,
  ): WifiScanResult {
    // Scan timestamps count microseconds since boot; for example, bootTime 800,000 ms and
    // timestamp 150,000,000 µs give 800,000 + 150,000 = 950,000 ms.
    val lastSeenTimeMillis = bootTime + TimeUnit.MICROSECONDS.toMillis(lastSeenTimeMicros)
    return WifiScanResult(
        bssid = bssid,
        ssid = ssid,
        level = level,
        frequency = frequency,
        lastSeenTime = Date(lastSeenTimeMillis),
    )
  }
}
