/*
 * Turns a parsed remote configuration model into the collector's RemoteConfig. It validates the
 * required fields and drops invalid subsections instead of failing the whole result.
 * toRemoteConfig first reads the three mandatory fields, then builds the shared pieces (normalized
 * base URL, data types, realtime areas and event matchers, data store limits) into a
 * PartialRemoteConfig. That partial object is handed to CollectorConfigMapper and
 * UploadConfigMapper for every collector and upload, so they all share one version name, base URL
 * and data set. Missing optional pieces are logged at debug level and become null fields or
 * skipped list entries.
 */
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
import app.model.RemoteConfig as ModelRemoteConfig

/**
 * Holds the mappers that toRemoteConfig delegates to. CollectorConfigMapper validates
 * period/timeout pairs and maps data collection, fused position and event configs;
 * UploadConfigMapper builds every upload config.
 */
class RemoteConfigMapper(
    private val collectionSchedulingConfigMapper: CollectorConfigMapper,
    private val uploadConfigMapper: UploadConfigMapper,
    private val areasConfigMapper: CircularRegionMapper,
    private val realtimeConfigMapper: RealtimeConfigMapper,
) {

    /**
     * Returns null only when configuration_refresh_period_millis, android_enabled or base_url is
     * absent. Every other invalid section is logged and left null or omitted, so a non-null result
     * can still lack scheduling, uploads or areas.
     */
    fun toRemoteConfig(model: ModelRemoteConfig): RemoteConfig? {
        // The return inside run exits toRemoteConfig itself, not just the elvis expression, so the
        // checks stop at the first missing field in this order.
        val refreshPeriodMillis = model.configuration_refresh_period_millis ?: run {
            Logger.debug("Invalid RemoteConfig: missing configuration_refresh_period_millis")
            return null
        }

        val androidEnabled =
            model.android_enabled ?: run {
                Logger.debug("Invalid RemoteConfig: missing android_enabled")
                return null
            }

        // Appends a slash only when none is present: "api/v1" becomes "api/v1/", while "api/v1/"
        // is kept unchanged.
        val baseUrl = model.base_url?.let { if (it.endsWith('/')) it else "$it/" } ?: run {
            Logger.debug("Invalid RemoteConfig: missing base_url")
            return null
        }
        // Converting to a set removes duplicate entries from the model's list.
        val dataToCollect = DataToCollect(model.data_to_collect.toSet())
        // An area is kept only if realtime_upload is true, it has a circle, and toCircularRegion
        // maps that circle; anything else is skipped. The id gets the same fixed prefix used for
        // geofence request ids below, but only when the circle is geofence-enabled; otherwise the
        // id is null. Example: id "a1" with geofence_enabled true yields the prefixed "a1", and
        // with geofence_enabled false yields null. A missing areas_config gives an empty list.
        val areasConfig = model.areas_config?.areas_to_track?.mapNotNull { area ->
            area.takeIf { it.realtime_upload == true }?.circle?.let {
                CircularRegionMapper.toCircularRegion(it)?.let { region ->
                    AreaConfig(
                        id = area.id?.takeIf { area.circle?.geofence_enabled == true }?.let { "co.solretra.sdk.$it" },
                        region = region
                    )
                }
            }
        } ?: emptyList()
        // CollectionSettings exists only when realtime_config is present. Event matchers without a
        // type are logged and dropped, and the rest keep their required_properties as given.
        val realtimeConfig = model.realtime_config?.let {
            CollectionSettings(
                areas = areasConfig, maxSampleDataAgeMillis = it.max_sample_data_age_millis, eventMatchers = it.realtime_events.mapNotNull { em ->
                    em.type?.let { type ->
                        EventMatcher(type = type, requiredProperties = em.required_properties)
                    } ?: run {
                        Logger.debug("Invalid EventMatcher: missing type")
                        null
                    }
                })
        }
        // A missing maintenance throttle makes only this DataStoreLimitsConfig null, not the
        // RemoteConfig. That null then flows through partialRemoteConfig into every collector's
        // dataStoreLimits.
        val dataStoreLimits = model.data_store_limits?.let {
            DataStoreLimitsConfig(
                maxCachePayloadSize = it.maxCachePayloadSize,
                maintenanceThrottleMillis = it.maintenanceThrottleMillis ?: run {
                    Logger.debug("Invalid DataStoreLimits: missing maintenance_throttle_millis")
                    return@let null
                },
            )
        }
        // configuration_version is not checked here and is passed on as it is, becoming each
        // UploadConfig's configurationVersion.
        val name = model.configuration_version
        // Built before the enabled check, so both return paths read the same name and normalized
        // base URL.
        val partialRemoteConfig = PartialRemoteConfig(name, baseUrl, dataStoreLimits, dataToCollect, realtimeConfig)

        // When disabled, name, base URL and refresh period are kept. Data types are emptied, and
        // scheduling, scheduled upload and areas are all null.
        if (!androidEnabled) {
            Logger.warning("SDK disabled by the remote configuration")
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

        // Each scheduling collector is mapped independently. Any collector that fails validation
        // becomes null without affecting its siblings or the rest of the config.
        return RemoteConfig(
            name = partialRemoteConfig.name,
            baseUrl = partialRemoteConfig.baseUrl,
            dataToCollect = partialRemoteConfig.dataToCollect,
            configurationRefreshPeriodMillis = refreshPeriodMillis,
            scheduling = model.android_collection_scheduling?.let { config ->
                SchedulingConfig(
                    collectorJob = config.collector_job?.let { collectorJobConfig ->
                        val (minIntervalMillis, intervalBudgetMillis) = collectionSchedulingConfigMapper.validatePeriodAndTimeout(
                            name = "CollectorJobConfig",
                            periodMillis = collectorJobConfig.period_millis,
                            timeoutMillis = collectorJobConfig.timeout_millis
                        ) ?: return@let null
                        // validatePeriodAndTimeout returns (period, timeout), or null. On null this
                        // collector is dropped and the other collectors are unaffected.
                        TimedCollectionConfig(
                            periodMillis = minIntervalMillis,
                            dataCollection = collectionSchedulingConfigMapper.mapDataCollectionConfig(
                                collectorJobConfig.data_collection,
                                partialRemoteConfig
                            ),
                            timeoutMillis = intervalBudgetMillis,
                            dataStoreLimits = partialRemoteConfig.dataStoreLimits,
                            uploadConfig = collectorJobConfig.upload?.let {
                                // A collector is kept even when toUploadConfig rejects its upload
                                // section. Its uploadConfig is then null, just as when no upload
                                // is configured.
                                uploadConfigMapper.toUploadConfig(
                                    it,
                                    partialRemoteConfig,
                                    model.realtime_config
                                )
                            }
                        )
                    },
                    collectorAlarm = config.collector_alarm?.let { collectorAlarmConfig ->
                        val (minIntervalMillis, intervalBudgetMillis) = collectionSchedulingConfigMapper.validatePeriodAndTimeout(
                            "CollectorAlarmConfig",
                            collectorAlarmConfig.periodMillis,
                            collectorAlarmConfig.timeoutMillis
                        ) ?: return@let null
                        // periodMillis takes the first value (the period) returned by
                        // validatePeriodAndTimeout, just as the job and timer do.
                        PeriodicCollectionConfig(
                            periodMillis = minIntervalMillis,
                            enabled = collectorAlarmConfig.canWakeupDevice ?: false,
                            dataCollection = collectionSchedulingConfigMapper.mapDataCollectionConfig(
                                collectorAlarmConfig.dataCollection,
                                partialRemoteConfig
                            ),
                            timeoutMillis = intervalBudgetMillis,
                            dataStoreLimits = partialRemoteConfig.dataStoreLimits,
                            uploadConfig = collectorAlarmConfig.upload?.let {
                                // Uploads are mapped as for the job. The alarm's enabled flag
                                // comes from canWakeupDevice and is false when that is absent.
                                uploadConfigMapper.toUploadConfig(
                                    it,
                                    partialRemoteConfig,
                                    model.realtime_config
                                )
                            }
                        )
                    },
                    collectorTimer = config.collector_timer?.let { collectorTimerConfig ->
                        val (minIntervalMillis, intervalBudgetMillis) = collectionSchedulingConfigMapper.validatePeriodAndTimeout(
                            "CollectorTimerConfig",
                            collectorTimerConfig.period_millis,
                            collectorTimerConfig.timeout_millis
                        ) ?: return@let null
                        // The timer reuses the validated period and timeout. A missing
                        // polling_period_divider defaults to 1.
                        CollectorTimerConfig(
                            periodMillis = minIntervalMillis,
                            pollingPeriodDivider = collectorTimerConfig.polling_period_divider ?: 1,
                            dataCollection = collectionSchedulingConfigMapper.mapDataCollectionConfig(
                                collectorTimerConfig.data_collection,
                                partialRemoteConfig
                            ),
                            timeoutMillis = intervalBudgetMillis,
                            dataStoreLimits = partialRemoteConfig.dataStoreLimits,
                            upload = collectorTimerConfig.upload?.let {
                                uploadConfigMapper.toUploadConfig(
                                    it,
                                    partialRemoteConfig,
                                    model.realtime_config
                                )
                            }
                        )
                    },
                    collectorProviderPositionUpdate = config.collector_android_position_update?.let { positionUpdateConfig ->
                        val providerName =
                            positionUpdateConfig.providerName ?: run {
                                // provider_name is checked before period and timeout validation,
                                // so a config missing it is dropped before that validation runs.
                                Logger.debug("Invalid CollectorAndroidProviderPositionUpdateConfig: missing provider_name")
                                return@let null
                            }

                        // minTimeMillis is the value validated as the period, and the first
                        // returned value becomes sampleIntervalMillis.
                        val (minIntervalMillis, intervalBudgetMillis) = collectionSchedulingConfigMapper.validatePeriodAndTimeout(
                            "CollectorAndroidProviderPositionUpdateConfig",
                            positionUpdateConfig.minTimeMillis,
                            positionUpdateConfig.timeoutMillis
                        ) ?: return@let null

                        ProviderCollectionConfig(
                            providerName = providerName,
                            sampleIntervalMillis = minIntervalMillis,
                            minDistanceMeters = positionUpdateConfig.minDistanceMeters ?: run {
                                // min_distance_meters is checked only after period validation has
                                // succeeded. If it is missing, the whole provider collector is
                                // dropped through return@let.
                                Logger.debug("Invalid CollectorAndroidProviderPositionUpdateConfig: missing min_distance_meters")
                                return@let null
                            },
                            dataCollection = collectionSchedulingConfigMapper.mapDataCollectionConfig(
                                positionUpdateConfig.dataCollection,
                                partialRemoteConfig
                            ),
                            timeoutMillis = intervalBudgetMillis,
                            dataStoreLimits = partialRemoteConfig.dataStoreLimits,
                            uploadConfig = positionUpdateConfig.upload?.let {
                                uploadConfigMapper.toUploadConfig(
                                    it,
                                    partialRemoteConfig,
                                    model.realtime_config
                                )
                            }
                        )
                    },
                    collectorGmsFusedPositionUpdate = config.collector_gms_fused_position_update?.let { fusedPositionUpdate ->
                        collectionSchedulingConfigMapper.mapFusedPositionUpdateConfig(
                            collectorFusedPositionUpdateConfig = fusedPositionUpdate,
                            partialRemoteConfig = partialRemoteConfig,
                            realtimeConfig = model.realtime_config
                        )
                    },
                    collectorHmsFusedPositionUpdate = config.collector_hms_fused_position_update?.let { fusedPositionUpdate ->
                        collectionSchedulingConfigMapper.mapFusedPositionUpdateConfig(
                            collectorFusedPositionUpdateConfig = fusedPositionUpdate,
                            partialRemoteConfig = partialRemoteConfig,
                            realtimeConfig = model.realtime_config
                        )
                    },
                    collectorGeofenceEvent = config.collector_geofence_event?.let { geofenceEventConfig ->
                        collectionSchedulingConfigMapper.mapEventConfig(
                            geofenceEventConfig,
                            partialRemoteConfig,
                            model.realtime_config
                        )
                    },
                    collectorAppEvent = config.collector_app_event?.let { appEventConfig ->
                        collectionSchedulingConfigMapper.mapEventConfig(
                            appEventConfig,
                            partialRemoteConfig,
                            model.realtime_config
                        )
                    },
                    collectorPassiveWifiScan = config.collector_passive_wifi_scan?.let { wifiScanConfig ->
                        BasicCollectionConfig(
                            timeoutMillis = wifiScanConfig.timeoutMillis ?: run {
                                // The passive wifi scan has no period, so timeout_millis is its
                                // only required field. If it is missing, only this collector is
                                // dropped.
                                Logger.debug("Invalid CollectorPassiveWifiScanConfig: missing timeout_millis")
                                return@let null
                            },
                            dataCollection = collectionSchedulingConfigMapper.mapDataCollectionConfig(
                                wifiScanConfig.dataCollection,
                                partialRemoteConfig
                            ),
                            dataStoreLimits = partialRemoteConfig.dataStoreLimits,
                            uploadConfig = wifiScanConfig.upload?.let {
                                uploadConfigMapper.toUploadConfig(
                                    it,
                                    partialRemoteConfig,
                                    model.realtime_config
                                )
                            }
                        )
                    },
                )
            },
            scheduledUpload = model.upload_scheduling?.let {
                // A scheduled upload needs both period_millis and an upload section that
                // toUploadConfig accepts. Failing either makes scheduledUpload null.
                ScheduledUpload(
                    periodMillis = it.periodMillis ?: run {
                        Logger.debug("Invalid UploadSchedulingConfig: missing period_millis")
                        return@let null
                    },
                    upload = it.upload?.let { uploadConfig ->
                        uploadConfigMapper.toUploadConfig(
                            uploadConfig,
                            partialRemoteConfig,
                            model.realtime_config
                        )
                    } ?: run {
                        // This branch is reached both when upload is absent and when
                        // toUploadConfig returns null. The same message therefore also covers an
                        // upload section rejected for one of its own missing fields.
                        Logger.debug("Invalid UploadSchedulingConfig: missing upload")
                        return@let null
                    }
                )
            },
            areasConfig = model.areas_config?.let { areas ->
                val geofencingConfig = areas.geofencing_config ?: run {
                    // Without geofencing_config the whole areas config is null. The message is
                    // logged only if some area has geofence_enabled set.
                    if (areas.areas_to_track.any { it.circle?.geofence_enabled == true }) {
                        Logger.debug("Invalid AreasConfig: at least one area has geofence_enabled, but there's no geofencing_config")
                    }
                    return@let null
                }
                // Geofences are built only from areas whose circle has geofence_enabled true and
                // maps to a region; realtime_upload plays no part here. Each request id uses the
                // same prefix as the realtime AreaConfig ids above.
                AreasConfig(
                    // falls back to 100 geofences when the limit is not configured
                    geofencesLimit = geofencingConfig.geofence_limit ?: 100,
                    areas = areas.areas_to_track.mapNotNull { area ->
                        area.circle?.takeIf { it.geofence_enabled == true }?.let {
                            (CircularRegionMapper.toCircularRegion(it)?.let { region ->
                                Geofence(
                                    requestId = "co.solretra.sdk.${area.id ?: run {
                                        Logger.debug("Invalid Area: geofence_enabled is true, but id is missing")
                                        return@mapNotNull null
                                    }
                                 }",
                                    region = region,
                                    notificationResponsiveness = geofencingConfig.notification_responsiveness_millis,
                                    loiteringDelay = geofencingConfig.loitering_delay_millis ?: run {
                                        // return@mapNotNull skips only the current area. Because
                                        // loitering_delay_millis belongs to geofencingConfig, a
                                        // missing value is logged once per geofence-enabled area
                                        // and leaves areas empty, while AreasConfig itself is
                                        // still returned.
                                        Logger.debug("Invalid GeofencingConfig: missing loitering_delay_millis")
                                        return@mapNotNull null
                                    }
                                )
                            })
                        }
                    },
                    minTimeChangeForGeofencesUpdateMillis = geofencingConfig.min_time_change_for_geofences_update_millis,
                    minDistanceChangeForGeofencesUpdateMeters = geofencingConfig.min_distance_change_for_geofences_update_meters
                )
            },
        )
    }
}
