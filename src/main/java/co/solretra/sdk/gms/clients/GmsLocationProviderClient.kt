/*
 * Implements FusedPositionClient on top of the Google Play Services fused location provider,
 * converting each PositionRequest through PositionRequestMapper before it is registered. Updates
 * can reach the caller in two ways. The callback variant feeds a conflated channel and exposes it
 * as a cold Flow. The PendingIntent variant hands delivery to the system, and extractResult reads
 * the location back from the delivered Intent. The Task-returning Play Services calls are bridged
 * to coroutines with the await extension.
 */
package co.solretra.sdk.gms.clients

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Looper
import co.solretra.sdk.gms.mappers.PositionRequestMapper
import co.solretra.sdk.internal.plugins.PluginLogger
import co.solretra.sdk.internal.plugins.location.FusedPositionClient
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

class GmsLocationProviderClient(
    context: Context,
    private val requestMapper: PositionRequestMapper,
    private val logger: PluginLogger,
    private val looper: Looper,
) : FusedPositionClient {
    /**
     * The provider client is created once per instance and shared by every request made through
     * this object.
     */
    private val fusedLocationClient = LocationServices.getFusedLocationProviderClient(context)

    override val providerName: String = "gms"

    override fun extractResult(intent: Intent): Location? {
        // Returns null when the intent holds no LocationResult. Otherwise only the most recent
        // location from the batch is returned.
        return LocationResult.extractResult(intent)?.lastLocation
    }

    override suspend fun getLastLocation(): Location? {
        return fusedLocationClient.lastLocation.await()
    }

    override fun requestLocationUpdates(request: FusedPositionClient.PositionRequest): Flow<Result<Location>> =
        flow {
            // With a conflated channel a slow collector sees only the newest result, and older
            // undelivered ones are dropped.
            val channel: Channel<Result<Location>> = Channel(Channel.CONFLATED)
            val callbackTag = "requestLocationUpdates:gms"
            val callback = LocationChannelCallback(logger, callbackTag)
            val locationRequest = requestMapper.toLocationRequest(request)
            try {
                // The channel is set on the callback before registration, so the callback already
                // holds it when updates begin.
                callback.channel = channel

                // Awaiting registration makes a failed request throw here, before anything is
                // collected, and the finally block still runs.
                fusedLocationClient.requestLocationUpdates(locationRequest, callback, looper)
                    .await()

                // Suspends until the channel closes or the collector is cancelled, and the finally
                // block runs either way.
                emitAll(channel)
            } finally {
                // Without NonCancellable, the suspending await below would fail at once for a
                // cancelled collector and removeLocationUpdates would not be awaited.
                withContext(NonCancellable) {
                    try {
                        // The callback is detached from the channel before unregistering.
                        callback.channel = null

                        fusedLocationClient.removeLocationUpdates(callback).await()
                    } catch (e: Exception) {
                        // Removal failures are not rethrown; an already unregistered listener is expected
                        // and any other failure is logged.
                        if ((e as? ApiException)?.status?.statusMessage != "listener already unregistered") {
                            logger.w("Removing location updates failed", e)
                        }
                    }
                }
            }
        }

    override fun requestLocationUpdates(request: FusedPositionClient.PositionRequest, intent: PendingIntent) {
        val locationRequest = requestMapper.toLocationRequest(request)
        fusedLocationClient.requestLocationUpdates(locationRequest, intent)
    }

    override fun removeUpdates(intent: PendingIntent) {
        // Removal matches on the same PendingIntent that was passed to requestLocationUpdates.
        fusedLocationClient.removeLocationUpdates(intent)
    }
}
