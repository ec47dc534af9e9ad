package app.collector.config

import app.model.EventType
import app.model.FusedPositionRequest
import app.model.RemoteConfig
import app.model.RemoteConfig.DataToCollect.DEVICE_MODEL
import app.model.RemoteConfig.DataToCollect.SYSTEM_VERSION
import app.model.UploadConfig
import device.scan.*

val sampleUpload = UploadConfig(timeout_millis = 20_000, max_payload_size = 65_536, throttle_millis = 60_000, upload_type = UploadConfig.UploadType.ALWAYS)
/**
 * Shared by the fused provider scan and the fused position collector, so both map the same
 * request.
 */
val sampleRequest = FusedPositionRequest(priority = FusedPositionRequest.Priority.HIGH_ACCURACY, interval = 10_000)

/** Wi-Fi without an instant throttle and a GMS provider, so nullable values travel as null. */
val sampleDataCollection = DataCollection(
    wifiFingerprints = WifiFingerprintsConfig(timeout_millis = 5_000, scan = WifiScanConfig(throttle_millis = 30_000)),
    position = PositionConfig(
        gmsFusedProvider = FusedPositionProviderConfig(
            instant_collection = FusedInstantCollectionConfig(timeout_millis = 4_000, throttle_millis = 8_000),
            scan = FusedPositionScanConfig(timeoutMillis = 6_000, throttleMillis = 12_000, request = sampleRequest, desiredAccuracy = 50)
        ),
        android_providers = listOf(
            AndroidPositionProviderConfig(
                name = "gps", instantCollection = InstantCollection2(throttleMillis = 9_000),
                scan = ScanSettings(timeoutMillis = 7_000, throttleMillis = 14_000, desiredAccuracy = 3)
            )
        )
    )
)

/**
 * Holds the values the mapper tests expect: job 900_000 period with 60_000 timeout, alarm
 * 1_800_000 with 50_000, provider update 300_000 over 100 meters. Timer, app event and Wi-Fi
 * collectors stay unset, so those sections map to null.
 */
val sampleScheduling = AndroidCollectionSchedulingConfig(
    collector_job = CollectorJobConfig(period_millis = 900_000, data_collection = sampleDataCollection, timeout_millis = 60_000, upload = sampleUpload),
    collector_alarm = CollectorAlarmConfig(periodMillis = 1_800_000, dataCollection = sampleDataCollection, timeoutMillis = 50_000, upload = sampleUpload, canWakeupDevice = true),
    collector_android_position_update = CollectorAndroidProviderPositionUpdateConfig(
        dataCollection = sampleDataCollection, timeoutMillis = 30_000, upload = sampleUpload, providerName = "gps", minTimeMillis = 300_000, minDistanceMeters = 100f
    ),
    collector_gms_fused_position_update = CollectorFusedPositionUpdateConfig(dataCollection = sampleDataCollection, timeoutMillis = 30_000, upload = sampleUpload, request = sampleRequest),
)

/**
 * Latitude and radius are nullable so a test can drop one and get an area the mapper skips;
 * geofence false keeps the circle but turns geofencing off for it.
 */
fun circle(latitude: Double? = 52.52, radius: Int? = 150, geofence: Boolean = true) =
    Circle(center = Coordinates2(latitude = latitude, longitude = 13.4), radius_meters = radius, geofence_enabled = geofence)

/** A valid configuration with every section filled in; the arguments replace single sections. */
fun sampleModel(
    baseUrl: String? = "https://config.example",
    version: String = "v1",
    androidEnabled: Boolean? = true,
    refreshMillis: Long? = 3_600_000,
    realtime: Boolean = true,
    scheduling: AndroidCollectionSchedulingConfig = sampleScheduling,
    uploadScheduling: UploadSchedulingConfig = UploadSchedulingConfig(periodMillis = 7_200_000, upload = sampleUpload),
    dataStoreLimits: DataStoreLimits = DataStoreLimits(maintenanceThrottleMillis = 86_400_000),
    areas: AreasConfig = AreasConfig(
        geofencing_config = GeofencingConfig(loitering_delay_millis = 30_000),
        areas_to_track = listOf(Area(id = "shop", realtime_upload = true, circle = circle()))
    ),
) = RemoteConfig(
    android_enabled = androidEnabled,
    configuration_version = version,
    configuration_refresh_period_millis = refreshMillis,
    base_url = baseUrl,
    data_to_collect = listOf(SYSTEM_VERSION, DEVICE_MODEL),
    areas_config = areas,
    realtime_config = if (realtime) RealtimeConfig(
        max_sample_data_age_millis = 120_000,
        max_sample_age_millis = 300_000,
        realtime_events = listOf(EventMatcher(type = EventType.IN_STORE_PAYMENT, required_properties = mapOf("store" to "1")))
    ) else null,
    data_store_limits = dataStoreLimits,
    android_collection_scheduling = scheduling,
    upload_scheduling = uploadScheduling,
)

/** The mapper graph as ServiceLocator.configStore() builds it. */
fun remoteConfigMapper() = RemoteConfigMapper(
    CollectorConfigMapper(DataCollectionConfigMapper(PositionConfigMapper()), PositionConfigMapper(), UploadConfigMapper()),
    UploadConfigMapper(),
    CircularRegionMapper,
    RealtimeConfigMapper()
)
