/*
 * Feeds location updates for one provider into a flow collector for as long as the collecting
 * coroutine keeps running.
 */
package sysinfo

import android.location.Location
import app.logging.Logger
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class LocationUpdatesCollector(
    private val provider: String,
    private val locationHolder: LocationManagerHolder,
    private val minTimeMs: Long,
    private val minDistance: Float,
) {
  suspend fun collect(collector: FlowCollector<Result<Location>>) {
    // Conflated, so a slow collector sees only the newest result, and older unread results are
    // replaced.
    val updates = Channel<Result<Location>>(Channel.CONFLATED)
    val listener = ChannelLocationListener("requestLocationUpdates:$provider")
    listener.channel = updates
    @Suppress("MissingPermission")
    locationHolder.locationManager.requestLocationUpdates(
        provider,
        minTimeMs,
        minDistance,
        listener,
        locationHolder.looper,
    )
    Logger.debug("Requested location updates for $provider", tag = "location")
    // emitAll suspends until cancellation or failure; the finally block then unregisters the
    // listener and detaches the channel, so late callbacks are dropped.
    try {
      collector.emitAll(updates)
    } finally {
      locationHolder.locationManager.removeUpdates(listener)
      listener.channel = null
      Logger.debug("Removed location updates for $provider", tag = "location")
    }
  }
}
