/*
 * Supplies this plugin's location client factories. Each getter builds its own request or geofence
 * mapper and availability checker from the given context and logger, then passes them, with those
 * same inputs, to the matching factory. Nothing is cached, so each call returns a new factory with
 * new collaborators. Only the fused-position path receives a looper.
 */
package co.solretra.sdk.gms.internal

import android.content.Context
import android.os.Looper
import co.solretra.sdk.gms.clients.GmsFusedPositionClientFactory
import co.solretra.sdk.gms.clients.GmsGeofencingClientFactory
import co.solretra.sdk.gms.clients.GmsAvailabilityChecker
import co.solretra.sdk.gms.mappers.GeofenceMapper
import co.solretra.sdk.gms.mappers.PositionRequestMapper
import co.solretra.sdk.internal.plugins.PluginLogger
import co.solretra.sdk.internal.plugins.location.FusedPositionClientFactory
import co.solretra.sdk.internal.plugins.location.FusedPositionPlugin
import co.solretra.sdk.internal.plugins.location.GeofencingClientFactory

class GmsPluginImpl : FusedPositionPlugin {

    /**
     * The artifactId and version are fixed strings, the same for every instance, reported through
     * the FusedPositionPlugin contract.
     */
    override val artifactId: String = "plugin-gms"

    override val version: String = "2.0.3"

    /**
     * The looper is forwarded only to the position client factory. The mapper and checker built
     * here belong to this one factory.
     */
    override fun getFusedPositionClientFactory(
        context: Context,
        logger: PluginLogger,
        looper: Looper,
    ): FusedPositionClientFactory {
        val positionRequestMapper = PositionRequestMapper(
            logger = logger
        )

        val googlePlayServicesAvailabilityChecker = GmsAvailabilityChecker(
            context = context,
            logger = logger,
        )
        return GmsFusedPositionClientFactory(
            context = context,
            servicesAvailabilityChecker = googlePlayServicesAvailabilityChecker,
            positionRequestMapper = positionRequestMapper,
            logger = logger,
            looper = looper,
        )
    }

    /**
     * This path takes no looper. It builds its own checker instance rather than reusing the one
     * from the position factory, so the two factories never hold the same checker object.
     */
    override fun getGeofencingClientFactory(
        context: Context,
        logger: PluginLogger,
    ): GeofencingClientFactory {
        val googlePlayServicesAvailabilityChecker = GmsAvailabilityChecker(
            context = context,
            logger = logger,
        )
        val geofenceMapper = GeofenceMapper(
            logger = logger,
        )
        return GmsGeofencingClientFactory(
            context = context,
            servicesAvailabilityChecker = googlePlayServicesAvailabilityChecker,
            geofenceMapper = geofenceMapper,
            logger = logger,
        )
    }

}
