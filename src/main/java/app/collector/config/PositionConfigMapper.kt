/*
 * Converts a device-side fused position provider config into the config2 form and checks its
 * instant-collection and scan parts independently. A part that lacks a required field is logged
 * and becomes null, while the other part and the passed-in collection settings still reach the
 * result. Nothing here rejects the provider as a whole, so callers always receive a provider
 * config.
 */
package app.collector.config

import device.scan.FusedPositionProviderConfig
import app.logging.Logger
import app.collector.config2.CollectionSettings
import app.collector.config2.FusedInstantCollectionConfig
import app.collector.config2.FusedPositionRequest
import app.collector.config2.ScanConfig
import app.collector.config2.FusedPositionProviderConfig as FusedPositionProviderConfig2

class PositionConfigMapper() {
    fun mapFusedPositionConfig(
        fusedPositionProviderConfig: FusedPositionProviderConfig,
        collectionSettings: CollectionSettings?
    ): FusedPositionProviderConfig2 {
        val instantCollection =
            fusedPositionProviderConfig.instant_collection?.let { instantCollection ->
                val timeoutMillis = instantCollection.timeout_millis
                // Instant collection needs both timeout and throttle; failing either nulls only
                // this part, and the scan part is still mapped.
                if (timeoutMillis == null) {
                    Logger.error("Invalid FusedInstantCollectionConfigApi: missing timeout_millis")
                    return@let null
                }
                val throttleMillis = instantCollection.throttle_millis
                if (throttleMillis == null) {
                    Logger.error("Invalid FusedInstantCollectionConfigApi: missing throttle_millis")
                    return@let null
                }
                FusedInstantCollectionConfig(
                    timeoutMillis = timeoutMillis,
                    throttleMillis = throttleMillis
                )
            }
        val scan = fusedPositionProviderConfig.scan?.let { fusedPositionProviderConfigScan ->
            val timeoutMillis = fusedPositionProviderConfigScan.timeoutMillis
            val throttleMillis = fusedPositionProviderConfigScan.throttleMillis
            // Timeout is checked before throttle, so when both are missing only the timeout error
            // is logged.
            if (timeoutMillis == null) {
                Logger.error("Invalid FusedPositionScanConfig: missing timeout_millis")
                return@let null
            } else if (throttleMillis == null) {
                Logger.error("Invalid FusedPositionScanConfig: missing throttle_millis")
                return@let null
            }
            val request = fusedPositionProviderConfigScan.request
            // The request is required for scan and is checked only after both timings pass. Its
            // fields are then copied one to one without range checks.
            if (request == null) {
                Logger.error("Invalid FusedPositionScanConfig: missing request")
                return@let null
            }
            val fusedPositionRequest = FusedPositionRequest(
                priority = request.priority,
                interval = request.interval,
                fastestInterval = request.fastest_interval,
                smallestDisplacementMeters = request.smallest_displacement_meters,
                waitForAccurateLocation = request.wait_for_accurate_location
            )
            ScanConfig(
                timeoutMillis = timeoutMillis,
                throttleMillis = throttleMillis,
                request = fusedPositionRequest,
                desiredAccuracy = fusedPositionProviderConfigScan.desiredAccuracy
            )
        }
        // Always returns a provider config, even when both parts are null. The collection settings
        // pass through unchanged, including null.
        return FusedPositionProviderConfig2(instantCollection, scan, collectionSettings)
    }
}
