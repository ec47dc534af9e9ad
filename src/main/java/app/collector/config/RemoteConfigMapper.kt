package app.collector.config

import app.collector.config2.AreaConfig
import app.collector.config2.AreasConfig
import app.collector.config2.BasicCollectionConfig
import app.collector.config2.CollectionSettings
import app.collector.config2.CollectorTimerConfig
import app.collector.config2.DataStoreLimitsConfig
import app.collector.config2.DataToCollect
import app.collector.config2.EventMatcher
import app.collector.config2.PeriodicCollectionConfig
import app.collector.config2.ProviderCollectionConfig
import app.collector.config2.RemoteConfig
import app.collector.config2.ScheduledUpload
import app.collector.config2.SchedulingConfig
import app.collector.config2.TimedCollectionConfig
import app.logging.Logger
import co.solretra.sdk.internal.plugins.location.Geofence

/**
 * Maps a parsed remote configuration model into a RemoteConfig. Sections with missing or invalid
 * fields are logged and dropped, and only the three top-level required fields can reject the whole
 * configuration.
 */
class RemoteConfigMapper(
    private val collectionSchedulingConfigMapper: CollectorConfigMapper,
    private val uploadConfigMapper: UploadConfigMapper,
    private val areasConfigMapper: DataItemsDao,
    private val realtimeConfigMapper: RealtimeConfigMapper,
) {

    /**
     * Returns null when configuration_refresh_period_millis, android_enabled or base_url is
     * missing. Any other invalid section becomes null or is filtered out, and the rest of the
     * config is still returned.
     */
    fun toRemoteConfig(model: ModelRemoteConfig): RemoteConfig? {
        val refreshPeriodMillis = model.configurationRefreshPeriodMillis ?: run {
            Logger.d("Invalid RemoteConfig: missing configuration_refresh_period_millis")
            return null
        }

        val androidEnabled =
            model.androidEnabled ?: run {
                Logger.d("Invalid RemoteConfig: missing android_enabled")
                return null
            }

        val baseUrl = model.baseUrl?.let { if (it.endsWith('/')) it else "$it/" } ?: run {
            Logger.d("Invalid RemoteConfig: missing base_url")
            return null
        }
        // Converting to a set drops duplicate entries from the list.
        val dataToCollect = DataToCollect(model.dataToCollect.toSet())
        // Only areas with realtime_upload set to true and a circle that maps to a region are kept.
        // A null areas list gives an empty list, not null.
        val areasConfig = model.areasConfig?.areas?.mapNotNull { area ->
            area.takeIf { it.realtimeUpload == true }?.circle?.let {
                // The id is only set when geofence_enabled is true, and it gets the same prefix
                // the Geofence ids use below. Otherwise the area is kept with a null id.
                CircularRegionMapper.toCircularRegion(it)?.let { region ->
                    AreaConfig(
                        id = area.id?.takeIf { area.circle.geofenceEnabled == true }?.let { "co.solretra.sdk.$it" },
                        region = region
                    )
                }
            }
        } ?: emptyList()
        // The realtime areas are attached here even though they come from areas_config, so they
        // depend on areasConfig having been built first.
        val realtimeConfig = model.realtimeConfig?.let {
            CollectionSettings(
                areas = areasConfig, periodMillis = it.periodMillis, eventMatchers = it.eventMatchers.mapNotNull { em ->
                    em.type?.let { type ->
                        EventMatcher(type = type, requiredProperties = em.requiredProperties)
                    } ?: run {
                        // Each matcher without a type is skipped on its own, and the other
                        // matchers are kept.
                        Logger.d("Invalid EventMatcher: missing type")
                        null
                    }
                })
        }
        // A missing maintenance_throttle_millis makes the whole data-store-limits section null.
        // maxCachePayloadSize may stay null.
        val dataStoreLimits = model.dataStoreLimits?.let {
            DataStoreLimitsConfig(
                maxCachePayloadSize = it.maxCachePayloadSize,
                maintenanceThrottleMillis = it.maintenanceThrottleMillis ?: run {
                    Logger.d("Invalid DataStoreLimits: missing maintenance_throttle_millis")
                    return@let null
                },
            )
        }
        val name = model.configurationVersion
        // Shared inputs for every collector and upload mapping below. It is built before the
        // androidEnabled check so the disabled path can reuse name and baseUrl.
        val partialRemoteConfig = PartialRemoteConfig(name, baseUrl, dataStoreLimits, dataToCollect, realtimeConfig)

        // When Android is disabled, the config keeps name, base URL and refresh period so it can
        // still be refreshed later. Collection, scheduling, upload and areas are all cleared.
        if (!androidEnabled) {
            Logger.f("SDK disabled by the remote configuration")
            return RemoteConfig(
                name = partialRemoteConfig.name,
                baseUrl = partialRemoteConfig.baseUrl,
                dataToCollect = DataToCollect(emptySet()),
                configurationRefreshPeriodMillis = refreshPeriodMillis,
                scheduling = null,
                scheduledUpload = null,
                areasConfig = null,
            )
        }

        return RemoteConfig(
            name = partialRemoteConfig.name,
            baseUrl = partialRemoteConfig.baseUrl,
            dataToCollect = partialRemoteConfig.dataToCollect,
            configurationRefreshPeriodMillis = refreshPeriodMillis,
            scheduling = model.androidCollectionScheduling?.let { config ->
                SchedulingConfig(
                    collectorJob = config.collectorJob?.let { collectorJobConfig ->
                        val (timeoutMillis, intervalBudgetMillis) = collectionSchedulingConfigMapper.validatePeriodAndTimeout(
                            name = "CollectorJobConfig",
                            periodMillis = collectorJobConfig.periodMillis,
                            timeoutMillis = collectorJobConfig.timeoutMillis
                        ) ?: return@let null
                        // validatePeriodAndTimeout returns the pair destructured above, whose
                        // first value is named timeoutMillis, or null. On null this collector is
                        // dropped and the other collectors are unaffected.
                        TimedCollectionConfig(
                            timeoutMillis = timeoutMillis,
                            dataCollectionConfig = collectionSchedulingConfigMapper.mapDataCollectionConfig(
                                collectorJobConfig.dataCollection,
                                partialRemoteConfig
                            ),
                            intervalBudgetMillis = intervalBudgetMillis,
                            positionConfig = partialRemoteConfig.positionConfig,
                            uploadConfig = collectorJobConfig.upload?.let {
                                // An upload section that fails validation becomes a null
                                // uploadConfig. The collector itself is still kept.
                                uploadConfigMapper.toUploadConfig(
                                    it,
                                    partialRemoteConfig,
                                    model.realtimeConfig
                                )
                            }
                        )
                    },
                    collectorAlarm = config.collectorAlarm?.let { collectorAlarmConfig ->
                        val (timeoutMillis, intervalBudgetMillis) = collectionSchedulingConfigMapper.validatePeriodAndTimeout(
                            "CollectorAlarmConfig",
                            collectorAlarmConfig.periodMillis,
                            collectorAlarmConfig.timeoutMillis
                        ) ?: return@let null
                        // minIntervalMillis takes the first value returned by
                        // validatePeriodAndTimeout, just as the job and timer do.
                        PeriodicCollectionConfig(
                            minIntervalMillis = timeoutMillis,
                            canWakeupDevice = collectorAlarmConfig.canWakeupDevice ?: false,
                            dataCollectionConfig = collectionSchedulingConfigMapper.mapDataCollectionConfig(
                                collectorAlarmConfig.dataCollection,
                                partialRemoteConfig
                            ),
                            intervalBudgetMillis = intervalBudgetMillis,
                            positionConfig = partialRemoteConfig.positionConfig,
                            uploadConfig = collectorAlarmConfig.upload?.let {
                                uploadConfigMapper.toUploadConfig(
                                    it,
                                    partialRemoteConfig,
                                    model.realtimeConfig
                                )
                            }
                        )
                    },
                    collectorTimer = config.collectorTimer?.let { collectorTimerConfig ->
                        val (timeoutMillis, intervalBudgetMillis) = collectionSchedulingConfigMapper.validatePeriodAndTimeout(
                            "CollectorTimerConfig",
                            collectorTimerConfig.periodMillis,
                            collectorTimerConfig.timeoutMillis
                        ) ?: return@let null
                        // pollingPeriodDivider defaults to 1 when absent.
                        CollectorTimerConfig(
                            minIntervalMillis = timeoutMillis,
                            pollingPeriodDivider = collectorTimerConfig.pollingPeriodDivider ?: 1,
                            dataCollectionConfig = collectionSchedulingConfigMapper.mapDataCollectionConfig(
                                collectorTimerConfig.dataCollection,
                                partialRemoteConfig
                            ),
                            intervalBudgetMillis = intervalBudgetMillis,
                            positionConfig = partialRemoteConfig.positionConfig,
                            uploadConfig = collectorTimerConfig.upload?.let {
                                uploadConfigMapper.toUploadConfig(
                                    it,
                                    partialRemoteConfig,
                                    model.realtimeConfig
                                )
                            }
                        )
                    },
                    collectorProviderPositionUpdate = config.collectorAndroidPositionUpdate?.let { positionUpdateConfig ->
                        val providerName =
                            positionUpdateConfig.providerName ?: run {
                                // provider_name is checked before the period and timeout are
                                // validated, so a missing name is the error that gets logged.
                                Logger.d("Invalid CollectorAndroidProviderPositionUpdateConfig: missing provider_name")
                                return@let null
                            }

                        // For this collector, min_time_millis is passed in as the period.
                        val (timeoutMillis, intervalBudgetMillis) = collectionSchedulingConfigMapper.validatePeriodAndTimeout(
                            "CollectorAndroidProviderPositionUpdateConfig",
                            positionUpdateConfig.minTimeMillis,
                            positionUpdateConfig.timeoutMillis
                        ) ?: return@let null

                        // A missing min_distance_meters drops only this provider collector.
                        ProviderCollectionConfig(
                            providerName = providerName,
                            minTimeMillis = timeoutMillis,
                            minDistanceMeters = positionUpdateConfig.minDistanceMeters ?: run {
                                Logger.d("Invalid CollectorAndroidProviderPositionUpdateConfig: missing min_distance_meters")
                                return@let null
                            },
                            dataCollectionConfig = collectionSchedulingConfigMapper.mapDataCollectionConfig(
                                positionUpdateConfig.dataCollection,
                                partialRemoteConfig
                            ),
                            intervalBudgetMillis = intervalBudgetMillis,
                            positionConfig = partialRemoteConfig.positionConfig,
                            uploadConfig = positionUpdateConfig.upload?.let {
                                uploadConfigMapper.toUploadConfig(
                                    it,
                                    partialRemoteConfig,
                                    model.realtimeConfig
                                )
                            }
                        )
                    },
                    collectorGmsFusedPositionUpdate = config.collectorGmsFusedPositionUpdate?.let { fusedPositionUpdate ->
                        collectionSchedulingConfigMapper.mapFusedPositionUpdateConfig(
                            positionUpdateConfig = fusedPositionUpdate,
                            partialRemoteConfig = partialRemoteConfig,
                            realtimeConfig = model.realtimeConfig
                        )
                    },
                    collectorHmsFusedPositionUpdate = config.collectorHmsFusedPositionUpdate?.let { fusedPositionUpdate ->
                        collectionSchedulingConfigMapper.mapFusedPositionUpdateConfig(
                            positionUpdateConfig = fusedPositionUpdate,
                            partialRemoteConfig = partialRemoteConfig,
                            realtimeConfig = model.realtimeConfig
                        )
                    },
                    collectorGeofenceEvent = config.collectorGeofenceEvent?.let { geofenceEventConfig ->
                        collectionSchedulingConfigMapper.mapEventConfig(
                            geofenceEventConfig,
                            partialRemoteConfig,
                            model.realtimeConfig
                        )
                    },
                    collectorAppEvent = config.collectorAppEvent?.let { appEventConfig ->
                        collectionSchedulingConfigMapper.mapEventConfig(
                            appEventConfig,
                            partialRemoteConfig,
                            model.realtimeConfig
                        )
                    },
                    collectorPassiveWifiScan = config.collectorPassiveWifiScan?.let { wifiScanConfig ->
                        BasicCollectionConfig(
                            intervalBudgetMillis = wifiScanConfig.timeoutMillis ?: run {
                                // For passive Wi-Fi scans, timeout_millis is used directly as the
                                // interval budget, without period validation.
                                Logger.d("Invalid CollectorPassiveWifiScanConfig: missing timeout_millis")
                                return@let null
                            },
                            dataCollectionConfig = collectionSchedulingConfigMapper.mapDataCollectionConfig(
                                wifiScanConfig.dataCollection,
                                partialRemoteConfig
                            ),
                            positionConfig = partialRemoteConfig.positionConfig,
                            uploadConfig = wifiScanConfig.upload?.let {
                                uploadConfigMapper.toUploadConfig(
                                    it,
                                    partialRemoteConfig,
                                    model.realtimeConfig
                                )
                            }
                        )
                    },
                )
            },
            scheduledUpload = model.uploadScheduling?.let {
                // Both period_millis and a valid upload section are required. If the upload
                // section fails validation, the whole scheduled upload is dropped.
                ScheduledUpload(
                    minIntervalMillis = it.periodMillis ?: run {
                        Logger.d("Invalid UploadSchedulingConfig: missing period_millis")
                        return@let null
                    },
                    uploadConfig = it.upload?.let { uploadConfig ->
                        uploadConfigMapper.toUploadConfig(
                            uploadConfig,
                            partialRemoteConfig,
                            model.realtimeConfig
                        )
                    } ?: run {
                        Logger.d("Invalid UploadSchedulingConfig: missing upload")
                        return@let null
                    }
                )
            },
            areasConfig = model.areasConfig?.let { areas ->
                val geofencingConfig = areas.geofencingConfig ?: run {
                    // With no geofencing_config, the whole areas config is null. The warning is
                    // only logged when some area actually asked for a geofence.
                    if (areas.areas.any { it.circle?.geofenceEnabled == true }) {
                        Logger.d("Invalid AreasConfig: at least one area has geofence_enabled, but there's no geofencing_config")
                    }
                    return@let null
                }
                // Only areas with geofence_enabled set to true become geofences. Each needs an id
                // and loitering_delay_millis, and an area missing either one is skipped on its
                // own.
                AreasConfig(
                    // falls back to 100 geofences when the limit is not configured
                    geofencesLimit = geofencingConfig.geofenceLimit ?: 100,
                    areas = areas.areas.mapNotNull { area ->
                        area.circle?.takeIf { it.geofenceEnabled == true }?.let {
                            (CircularRegionMapper.toCircularRegion(it)?.let { region ->
                                Geofence(
                                    id = "co.solretra.sdk.${area.id ?: run {
                                        Logger.d("Invalid Area: geofence_enabled is true, but id is missing")
                                        return@mapNotNull null
                                    }
                                 }",
                                    region = region,
                                    notificationResponsiveness = geofencingConfig.notificationResponsivenessMillis,
                                    loiteringDelay = geofencingConfig.loiteringDelayMillis ?: run {
                                        Logger.d("Invalid GeofencingConfig: missing loitering_delay_millis")
                                        return@mapNotNull null
                                    }
                                )
                            })
                        }
                    },
                    minTimeChangeForGeofencesUpdateMillis = geofencingConfig.minTimeChangeForGeofencesUpdateMillis,
                    minDistanceChangeForGeofencesUpdateMeters = geofencingConfig.minDistanceChangeForGeofencesUpdateMeters
                )
            },
        )
    }
}
