package app.collector.config

import api.FusedPositionProviderConfig
import app.logging.Logger
import app.collector.config2.CollectionSettings
import app.collector.config2.FusedInstantCollectionConfig
import model.FusedPositionProviderConfig2
import model.FusedPositionRequest
import model.ScanConfig

/**
 * Maps one fused provider config for either GMS or HMS. An invalid sub-block becomes null but
 * never fails the whole result.
 */
class PositionConfigMapper() {
    fun mapFusedPositionConfig(
        fusedPositionProviderConfig: FusedPositionProviderConfig,
        collectionSettings: CollectionSettings?
    ): FusedPositionProviderConfig2 {
        // Instant collection needs both timeout_millis and throttle_millis. If either is missing,
        // only this part becomes null.
        val instantCollection =
            fusedPositionProviderConfig.instantCollection?.let { instantCollection ->
                val timeoutMillis = instantCollection.timeoutMillis
                if (timeoutMillis == null) {
                    Logger.error("Invalid FusedInstantCollectionConfigApi: missing timeout_millis")
                    return@let null
                }
                val throttleMillis = instantCollection.throttleMillis
                if (throttleMillis == null) {
                    Logger.error("Invalid FusedInstantCollectionConfigApi: missing throttle_millis")
                    return@let null
                }
                FusedInstantCollectionConfig(
                    timeoutMillis = timeoutMillis,
                    throttleMillis = throttleMillis
                )
            }
        // Scan needs timeout, throttle and request. The checks run in that order, so only the
        // first missing field is logged.
        val scan = fusedPositionProviderConfig.scan?.let { fusedPositionProviderConfigScan ->
            val timeoutMillis = fusedPositionProviderConfigScan.timeoutMillis
            val throttleMillis = fusedPositionProviderConfigScan.throttleMillis
            if (timeoutMillis == null) {
                Logger.error("Invalid FusedPositionScanConfig: missing timeout_millis")
                return@let null
            } else if (throttleMillis == null) {
                Logger.error("Invalid FusedPositionScanConfig: missing throttle_millis")
                return@let null
            }
            val request = fusedPositionProviderConfigScan.request
            if (request == null) {
                Logger.error("Invalid FusedPositionScanConfig: missing request")
                return@let null
            }
            // Request fields are copied as-is with no validation. desiredAccuracy is passed
            // through even when absent.
            val fusedPositionRequest = FusedPositionRequest(
                priority = request.priority,
                interval = request.interval,
                fastestInterval = request.fastestInterval,
                smallestDisplacementMeters = request.smallestDisplacementMeters,
                waitForAccurateLocation = request.waitForAccurateLocation
            )
            ScanConfig(
                timeoutMillis = timeoutMillis,
                throttleMillis = throttleMillis,
                request = fusedPositionRequest,
                desiredAccuracy = fusedPositionProviderConfigScan.desiredAccuracy
            )
        }
        // collectionSettings is passed through unchanged and may be null.
        return FusedPositionProviderConfig2(instantCollection, scan, collectionSettings)
    }
}
