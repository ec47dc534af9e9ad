/*
 * Creates a Play services geofencing client only when the availability checker reports that the
 * services are usable, and returns null otherwise. Availability is checked again on every call,
 * and each call creates a new client instance.
 */
package co.solretra.sdk.gms.clients

import android.content.Context
import co.solretra.sdk.gms.mappers.GeofenceMapper
import co.solretra.sdk.internal.plugins.PluginLogger
import co.solretra.sdk.internal.plugins.location.GeofencingClient
import co.solretra.sdk.internal.plugins.location.GeofencingClientFactory

internal class GmsGeofencingClientFactory(
    private val context: Context,
    private val servicesAvailabilityChecker: GmsAvailabilityChecker,
    private val geofenceMapper: GeofenceMapper,
    private val logger: PluginLogger
): GeofencingClientFactory {
    override fun getGeofencingClient(): GeofencingClient? {
        return if (servicesAvailabilityChecker.isAvailable()) {
            GmsGeofencingClient(context, geofenceMapper, logger)
        } else {
            null
        }
    }
}
