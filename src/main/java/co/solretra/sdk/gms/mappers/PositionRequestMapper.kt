/*
 * Translates the SDK's position request into a Play services LocationRequest. Only fields that are
 * set are copied, so every null field keeps the default from LocationRequest.create().
 */
package co.solretra.sdk.gms.mappers

import co.solretra.sdk.internal.plugins.PluginLogger
import co.solretra.sdk.internal.plugins.location.FusedPositionClient
import com.google.android.gms.location.LocationRequest
import app.model.FusedPositionRequest

class PositionRequestMapper(private val logger: PluginLogger) {

    fun toLocationRequest(request: FusedPositionClient.PositionRequest): LocationRequest {
        return LocationRequest.create().apply {
            request.priority?.let {
                // Each supported priority maps to its native constant. Any other value is logged
                // as an error and leaves the default priority in place, so the request is still
                // built.
                val priorityValue = when (it) {
                    FusedPositionRequest.Priority.HIGH_ACCURACY -> LocationRequest.PRIORITY_HIGH_ACCURACY
                    FusedPositionRequest.Priority.BALANCED_POWER_ACCURACY -> LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
                    FusedPositionRequest.Priority.LOW_POWER -> LocationRequest.PRIORITY_LOW_POWER
                    FusedPositionRequest.Priority.NO_POWER -> LocationRequest.PRIORITY_NO_POWER
                    else -> {
                        logger.e("The priority $it is not supported by the GMS provider")
                        null
                    }
                }
                priorityValue?.let { priority = it }
            }
            // For example, a request with only interval set to 10000 changes just the interval,
            // while fastestInterval, numUpdates and the other fields stay at their defaults.
            request.interval?.let { interval = it }
            request.fastestInterval?.let { fastestInterval = it }
            request.smallestDisplacementMeters?.let { smallestDisplacement = it }
            request.numUpdates?.let { numUpdates = it }
            request.maxWaitTime?.let { maxWaitTime = it }
            // A failed setter is logged as a warning, and the request is returned without that
            // option instead of failing.
            request.waitForAccurateLocation?.let { waitForAccurateLocation ->
                try {
                    // Older play services versions lack this setter and throw NoSuchMethodError.
                    setWaitForAccurateLocation(waitForAccurateLocation)
                } catch (e: NoSuchMethodError) {
                    logger.w("Setting waitForAccurateLocation failed. " +
                            "Probably the play services library has forced lower version", e)
                }
            }
        }
    }
}
