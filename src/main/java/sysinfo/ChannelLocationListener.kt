/*
 * Turns location callbacks into Result values pushed onto a channel that callers attach and detach
 * through a volatile property. A new location becomes a success, and a disabled provider or a
 * temporarily unavailable status becomes an IOException failure. Enabling a provider and other
 * status changes are only logged.
 */
package sysinfo

import android.location.Location
import android.location.LocationListener
import android.location.LocationProvider
import android.os.Bundle
import app.logging.Logger
import channels.send
import kotlinx.coroutines.channels.Channel
import java.io.IOException

/**
 * Feeds a given channel with updates received for a named location provider.
 *
 * @param channelName A name to identify the channel.
 */
class ChannelLocationListener(private val channelName: String) : LocationListener {
  /**
   * Volatile so a callback thread sees the channel being set or cleared; while it is null, every
   * update is dropped.
   */
  @Volatile
  var channel: Channel<Result<Location>>? = null
  
  override fun onLocationChanged(location: Location) {
    channel?.send(channelName, Result.success(location))
  }
  
  override fun onProviderDisabled(provider: String) {
    Logger.debug("Provider disabled: $provider", tag = "location")
    channel?.send(channelName, Result.failure(IOException("Location provider disabled")))
  }
  
  override fun onProviderEnabled(provider: String) {
    Logger.debug("Provider enabled: $provider", tag = "location")
  }
  
  override fun onStatusChanged(provider: String, status: Int, extras: Bundle?) {
    Logger.debug("Status changed: $provider -> $status", tag = "location")
    if (status == LocationProvider.TEMPORARILY_UNAVAILABLE) {
      channel?.send(channelName, Result.failure(IOException("Location provider temporarily unavailable")))
    }
  }
}
