/*
 * Converts device-side collector configs, both event-triggered and fused-position-update, into the
 * config2 types and merges in shared settings from a PartialRemoteConfig. Each entry point rejects
 * a config whose required top-level fields are null by logging an error and returning null. It
 * then hands the nested data-collection section to mapDataCollectionConfig and any upload section
 * to UploadConfigMapper. Nested sections are checked piece by piece: an invalid sub-section is
 * logged and then replaced by null or dropped, while the rest of the config still maps. Data-store
 * limits and the realtime collection settings in the data-collection config come from the
 * PartialRemoteConfig; the separate RealtimeConfig argument goes only to the upload mapper.
 */
package app.collector.config

import device.scan.CollectorEventConfig
import device.scan.CollectorFusedPositionUpdateConfig
import device.scan.DataCollection
import device.scan.RealtimeConfig
import app.logging.Logger
import app.collector.config2.AndroidPositionTaskConfig
import app.collector.config2.DataCollectionConfig
import app.collector.config2.DataCollectionConfig2
import app.collector.config2.FusedPositionRequest
import app.collector.config2.LocationProviderConfig
import app.collector.config2.PositionConfig
import app.collector.config2.RequestCollectionConfig
import app.collector.config2.ScanSourcesConfig
import app.collector.config2.WifiFingerprintsConfig

class CollectorConfigMapper(
    private val dataCollectionConfigMapper: DataCollectionConfigMapper,
    private val positionConfigMapper: PositionConfigMapper,
    private val uploadConfigMapper: UploadConfigMapper
) {
    /**
     * Builds the config for an event-triggered collection. timeout_millis is the only field
     * required at this level; a missing data_collection still yields a config filled from the
     * partial remote config.
     */
    fun mapEventConfig(
        collectorEventConfig: CollectorEventConfig,
        partialRemoteConfig: PartialRemoteConfig,
        realtimeConfig: RealtimeConfig?,
    ): DataCollectionConfig? {
        val timeoutMillis = collectorEventConfig.timeout_millis
        if (timeoutMillis == null) {
            Logger.error("Invalid CollectorEventConfig: missing timeout_millis")
            return null
        }
        // Data-store limits pass through unchanged from the partial remote config, whatever the
        // event config contains.
        return DataCollectionConfig(
            dataCollection = mapDataCollectionConfig(
                collectorEventConfig.data_collection,
                partialRemoteConfig
            ),
            timeoutMillis = timeoutMillis,
            dataStoreLimits = partialRemoteConfig.dataStoreLimits,
            uploadConfig = collectorEventConfig.upload?.let {
                // Upload settings are mapped only when the event config has an upload section;
                // otherwise uploadConfig stays null. This call is the only place the
                // realtimeConfig argument is used.
                uploadConfigMapper.toUploadConfig(
                    it,
                    partialRemoteConfig,
                    realtimeConfig
                )
            },
        )
    }

    /**
     * Builds the config for a fused-position-update collection. The request is checked before
     * timeoutMillis, so a config missing both logs only the request error.
     */
    fun mapFusedPositionUpdateConfig(
        collectorFusedPositionUpdateConfig: CollectorFusedPositionUpdateConfig,
        partialRemoteConfig: PartialRemoteConfig,
        realtimeConfig: RealtimeConfig?,
    ): RequestCollectionConfig? {
        val request = collectorFusedPositionUpdateConfig.request
        if (request == null) {
            Logger.error("Invalid CollectorFusedPositionUpdateConfig: missing request")
            return null
        }
        val timeoutMillis = collectorFusedPositionUpdateConfig.timeoutMillis
        if (timeoutMillis == null) {
            Logger.error("Invalid CollectorFusedPositionUpdateConfig: missing timeout_millis")
            return null
        }
        // Copies the request fields one to one, with no range checks on interval, fastest interval
        // or displacement.
        val fusedPositionRequest = FusedPositionRequest(
            priority = request.priority,
            interval = request.interval,
            fastestInterval = request.fastest_interval,
            smallestDisplacementMeters = request.smallest_displacement_meters,
            waitForAccurateLocation = request.wait_for_accurate_location
        )
        val dataCollectionConfig = mapDataCollectionConfig(
            collectorFusedPositionUpdateConfig.dataCollection,
            partialRemoteConfig
        )
        return RequestCollectionConfig(
            request = fusedPositionRequest,
            dataCollection = dataCollectionConfig,
            timeoutMillis = timeoutMillis,
            dataStoreLimits = partialRemoteConfig.dataStoreLimits,
            uploadConfig = collectorFusedPositionUpdateConfig.upload?.let {
                uploadConfigMapper.toUploadConfig(
                    it,
                    partialRemoteConfig,
                    realtimeConfig
                )
            },
        )
    }

    /**
     * Shared by both entry points. It always returns a config: dataToCollect and realtime settings
     * from the partial remote config are kept even when the device section is null or every nested
     * part fails validation.
     */
    fun mapDataCollectionConfig(
        dataCollection: DataCollection?,
        partialRemoteConfig: PartialRemoteConfig
    ): DataCollectionConfig2 {
        val dataToCollect = partialRemoteConfig.dataToCollect
        val realTimeConfig = partialRemoteConfig.realtimeConfig

        if (dataCollection == null) return DataCollectionConfig2(
            dataToCollect = dataToCollect,
            realtimeConfig = realTimeConfig,
            position = null,
            wifiFingerprints = null
        )
        // This local shadows the constructor's positionConfigMapper, so the fused providers below
        // are mapped by the instance held in dataCollectionConfigMapper.
        val positionConfigMapper = dataCollectionConfigMapper.positionConfigMapper
        val positionConfig =
            dataCollection.position?.let { position ->
                PositionConfig(
                    androidProviders = position.androidProviders.mapNotNull { androidProvider ->
                        val name = androidProvider.name
                        // A provider without a name is dropped from the list through mapNotNull.
                        // For example, three providers where one lacks a name yield two
                        // AndroidPositionTaskConfig entries.
                        if (name == null) {
                            Logger.error("Invalid AndroidPositionProviderConfig: missing name")
                            return@mapNotNull null
                        }

                        // Provider
                        val instantCollection =
                            androidProvider.instantCollection?.let { instantCollection ->
                                val throttleMillis = instantCollection.throttleMillis
                                // A missing throttle nulls only the instant-collection part; the
                                // provider itself stays in the list.
                                if (throttleMillis == null) {
                                    Logger.error("Invalid PositionInstantCollectionConfig: missing throttle_millis")
                                    null
                                } else {
                                    LocationProviderConfig(throttleMillis = throttleMillis)
                                }
                            }

                        // Scan
                        val scanSources = androidProvider.scan?.let { scan ->
                            val timeoutMillis = scan.timeoutMillis
                            // Scan needs both timeout and throttle, and timeout is checked first.
                            // Failing either makes scanConfig null while the provider is still
                            // kept.
                            if (timeoutMillis == null) {
                                Logger.error("Invalid AndroidPositionProviderConfig: missing timeout_millis")
                                return@let null
                            }
                            val throttleMillis = scan.throttleMillis
                            if (throttleMillis == null) {
                                Logger.error("Invalid AndroidPositionScanConfig: missing throttle_millis")
                                return@let null
                            }
                            ScanSourcesConfig(
                                timeoutMillis = timeoutMillis,
                                throttleMillis = throttleMillis,
                                desiredAccuracy = scan.desiredAccuracy,
                            )
                        }

                        // Every provider task gets the same realtime settings, taken from the
                        // partial remote config.
                        AndroidPositionTaskConfig(
                            name = name,
                            providerConfig = instantCollection,
                            scanConfig = scanSources,
                            collectionSettings = realTimeConfig
                        )
                    },
                    gmsFusedProviderConfig = position.gmsFusedProvider?.let {
                        // GMS and HMS fused providers are mapped independently by the same method,
                        // and an absent section stays null.
                        positionConfigMapper.mapFusedPositionConfig(
                            it,
                            realTimeConfig
                        )
                    },
                    hmsFusedProviderConfig = position.hmsFusedProvider?.let {
                        positionConfigMapper.mapFusedPositionConfig(
                            it,
                            realTimeConfig,
                        )
                    }
                )
            }

        val wifiFingerprints = dataCollection.wifiFingerprints?.let { fpApi ->
            val timeoutMillis = fpApi.timeout_millis
            // timeout_millis is the only required Wi-Fi field; without it the whole fingerprint
            // section becomes null.
            if (timeoutMillis == null) {
                Logger.error("Invalid WifiFingerprintsConfig: missing timeout_millis")
                return@let null
            } else {
                // Both throttles are optional and come out null when their subsection is absent or
                // its throttle is unset.
                val instantThrottleMillis = fpApi.instant_collection?.throttleMillis
                val scanThrottleMillis = fpApi.scan?.throttle_millis
                WifiFingerprintsConfig(
                    timeoutMillis,
                    instantThrottleMillis,
                    scanThrottleMillis,
                )
            }
        }
        return DataCollectionConfig2(
            dataToCollect = dataToCollect,
            realtimeConfig = realTimeConfig,
            position = positionConfig,
            wifiFingerprints = wifiFingerprints,
        )
    }

    /**
     * Checks a periodic config's timing: both values must be present and the timeout must be
     * strictly below the period. For example, period 60000 with timeout 60000 is rejected, while
     * timeout 30000 returns Pair(60000, 30000) in (period, timeout) order.
     */
    fun validatePeriodAndTimeout(
        name: String,
        periodMillis: Long?,
        timeoutMillis: Long?
    ): Pair<Long, Long>? {
        if (periodMillis == null) {
            Logger.error("Invalid $name: missing period_millis")
            return null
        }
        if (timeoutMillis == null) {
            Logger.error("Invalid $name: missing timeout_millis")
            return null
        }
        if (timeoutMillis >= periodMillis) {
            Logger.error("Invalid $name: timeout_millis must be smaller than period_millis")
            return null
        }
        return Pair(periodMillis, timeoutMillis)
    }
}
