package app.collector.config

import app.logging.Logger
import co.solretra.sdk.internal.plugins.location.CircularRegion
import co.solretra.sdk.internal.plugins.location.Coordinates
import device.scan.Circle

/**
 * Maps a configured circle to a region; null, with a log line, when the centre or radius is missing.
 */
object CircularRegionMapper {
    fun toCircularRegion(circle: Circle): CircularRegion? {
        val latitude = circle.center?.latitude ?: run {
            Logger.debug("Invalid Circle: missing center latitude")
            return null
        }
        val longitude = circle.center.longitude ?: run {
            Logger.debug("Invalid Circle: missing center longitude")
            return null
        }
        val radiusMeters = circle.radius_meters ?: run {
            Logger.debug("Invalid Circle: missing radius_meters")
            return null
        }
        return CircularRegion(Coordinates(latitude, longitude), radiusMeters)
    }
}
