/*
 * Holds only a logger, which the geofencing client uses to report unknown transition types.
 */
package co.solretra.sdk.gms.mappers

import co.solretra.sdk.internal.plugins.PluginLogger

class GeofenceMapper(
    val logger: PluginLogger
)
