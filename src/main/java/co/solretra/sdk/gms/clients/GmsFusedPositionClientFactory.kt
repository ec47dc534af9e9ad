/*
 * Builds a Play services location client only when the availability checker reports that the
 * services are usable, and returns null otherwise, so callers must handle a missing provider.
 * Every call runs a fresh check and creates a new client that shares the injected mapper, logger
 * and looper.
 */
package co.solretra.sdk.gms.clients

import android.content.Context
import android.os.Looper
import co.solretra.sdk.gms.mappers.PositionRequestMapper
import co.solretra.sdk.internal.plugins.PluginLogger
import co.solretra.sdk.internal.plugins.location.FusedPositionClient
import co.solretra.sdk.internal.plugins.location.FusedPositionClientFactory

internal class GmsFusedPositionClientFactory(
    private val context: Context,
    private val servicesAvailabilityChecker: GmsAvailabilityChecker,
    private val positionRequestMapper: PositionRequestMapper,
    private val logger: PluginLogger,
    private val looper: Looper
): FusedPositionClientFactory {
    override fun getFusedPositionClient(): FusedPositionClient? {
        return if (servicesAvailabilityChecker.isAvailable()) {
            GmsLocationProviderClient(context, positionRequestMapper, logger, looper)
        } else {
            null
        }
    }
}
