/*
 * Pushes Play services location updates into a coroutine send channel as Result values. Each
 * location is sent as one success, in batch order, and an IOException failure is sent when
 * location becomes unavailable. A signal that location is available sends nothing.
 */
package co.solretra.sdk.gms.clients

import android.location.Location
import co.solretra.sdk.internal.plugins.PluginLogger
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import java.io.IOException
import kotlinx.coroutines.channels.SendChannel

internal class LocationChannelCallback(
    private val logger: PluginLogger,
    private val channelName: String
): LocationCallback() {
    /**
     * Volatile so the callback thread sees the latest assignment. While the channel is null,
     * updates are dropped.
     */
    @Volatile
    var channel: SendChannel<Result<Location>>? = null

    /**
     * This is a non-blocking send: a full or closed channel loses the value, and the loss is
     * logged only at debug level.
     */
    private fun <E> SendChannel<E>.trySendTo(value: E) {
        val result = trySend(value)
        if (!result.isSuccess) {
            logger.d(
                "Sending to channel $channelName returned result: $result")
        }
    }

    override fun onLocationAvailability(availability: LocationAvailability) {
        if (!availability.isLocationAvailable) {
            channel?.trySendTo(Result.failure(IOException("Location unavailable")))
        }
    }

    override fun onLocationResult(result: LocationResult) {
        for (location in result.locations) {
            channel?.trySendTo(Result.success(location))
        }
    }
}
