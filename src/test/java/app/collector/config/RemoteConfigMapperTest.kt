package app.collector.config

import app.collector.config2.AreaConfig
import app.collector.config2.DataToCollect
import app.collector.config2.RemoteConfig
import co.solretra.sdk.internal.plugins.location.CircularRegion
import co.solretra.sdk.internal.plugins.location.Coordinates
import co.solretra.sdk.internal.plugins.location.Geofence
import app.model.UploadConfig
import device.scan.AndroidCollectionSchedulingConfig
import device.scan.Area
import device.scan.AreasConfig
import device.scan.CollectorAlarmConfig
import device.scan.CollectorAndroidProviderPositionUpdateConfig
import device.scan.CollectorEventConfig
import device.scan.CollectorFusedPositionUpdateConfig
import device.scan.CollectorJobConfig
import device.scan.CollectorPassiveWifiScanConfig
import device.scan.CollectorTimerConfig
import device.scan.DataStoreLimits
import device.scan.GeofencingConfig
import device.scan.UploadSchedulingConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class RemoteConfigMapperTest {
    private val mapper = remoteConfigMapper()

    @Test
    fun sectionsMapToTheirFieldsAndInvalidOnesAreDropped() {
        // The sample model, where every section is valid.
        val valid = mapper.toRemoteConfig(sampleModel())!!.scheduling!!
        // The job's first validated value is its period, the second its timeout.
        assertEquals(900_000L, valid.collectorJob!!.periodMillis)
        assertEquals(60_000L, valid.collectorJob!!.getTimeoutMillis())
        assertEquals(1_800_000L, valid.collectorAlarm!!.periodMillis)
        assertEquals(50_000L, valid.collectorAlarm!!.getTimeoutMillis())
        // The provider's minTimeMillis of 300_000 becomes its sample interval.
        assertEquals(300_000L, valid.collectorProviderPositionUpdate!!.sampleIntervalMillis)
        assertEquals(100f, valid.collectorProviderPositionUpdate!!.minDistanceMeters)

        // Each section below breaks one of the mapper's checks; only that section is dropped, not
        // the whole config.
        val config = mapper.toRemoteConfig(
            sampleModel(
                scheduling = AndroidCollectionSchedulingConfig(
                    collector_job = CollectorJobConfig(period_millis = 60_000, timeout_millis = 60_000),
                    collector_alarm = CollectorAlarmConfig(timeoutMillis = 1_000),
                    collector_timer = CollectorTimerConfig(period_millis = 600_000, timeout_millis = 30_000, upload = UploadConfig(timeout_millis = 1_000)),
                    collector_android_position_update = CollectorAndroidProviderPositionUpdateConfig(timeoutMillis = 1_000, providerName = "gps", minTimeMillis = 5_000),
                    collector_gms_fused_position_update = CollectorFusedPositionUpdateConfig(timeoutMillis = 1_000),
                    collector_app_event = CollectorEventConfig(timeout_millis = 10_000),
                    collector_passive_wifi_scan = CollectorPassiveWifiScanConfig(),
                ),
                uploadScheduling = UploadSchedulingConfig(periodMillis = 1_000),
                dataStoreLimits = DataStoreLimits(maxCachePayloadSize = 1_000),
            )
        )!!
        val scheduling = config.scheduling!!
        // A job whose 60_000 timeout equals its 60_000 period is dropped.
        assertNull(scheduling.collectorJob)
        // An alarm given only a timeout is dropped.
        assertNull(scheduling.collectorAlarm)
        // Provider and fused updates given no data collection or upload are dropped.
        assertNull(scheduling.collectorProviderPositionUpdate)
        assertNull(scheduling.collectorGmsFusedPositionUpdate)
        assertNull(scheduling.collectorPassiveWifiScan)
        // An upload schedule with a 1_000 period and no upload section yields no scheduled upload.
        assertNull(config.scheduledUpload)
        // A collector with an invalid upload section is kept without upload; its divider defaults to 1.
        assertEquals(600_000L, scheduling.collectorTimer!!.periodMillis)
        assertEquals(1, scheduling.collectorTimer!!.pollingPeriodDivider)
        assertNull(scheduling.collectorTimer!!.getUploadConfig())
        // Limits with only maxCachePayloadSize leave the timer without data store limits.
        assertNull(scheduling.collectorTimer!!.getDataStoreLimits())
        // The app event collector survives with only its timeout.
        assertEquals(10_000L, scheduling.collectorAppEvent!!.getTimeoutMillis())
    }

    @Test
    fun requiredFieldsAndDisabledConfig() {
        // Refresh period, android flag and base URL are each required; one missing drops the whole
        // config.
        assertNull(mapper.toRemoteConfig(sampleModel(refreshMillis = null)))
        assertNull(mapper.toRemoteConfig(sampleModel(androidEnabled = null)))
        assertNull(mapper.toRemoteConfig(sampleModel(baseUrl = null)))
        // Disabled Android keeps name, refresh and base URL, which gains a trailing slash, but
        // collects nothing and has no sections.
        assertEquals(
            RemoteConfig("v1", "https://config.example/", DataToCollect(emptySet()), 3_600_000, null, null, null),
            mapper.toRemoteConfig(sampleModel(androidEnabled = false))
        )
    }

    @Test
    fun areasBecomeRealtimeAreasAndGeofences() {
        val config = mapper.toRemoteConfig(
            sampleModel(
                areas = AreasConfig(
                    geofencing_config = GeofencingConfig(loitering_delay_millis = 30_000, notification_responsiveness_millis = 5_000),
                    areas_to_track = listOf(
                        Area(id = "shop", realtime_upload = true, circle = circle()),
                        Area(id = "street", realtime_upload = true, circle = circle(geofence = false)),
                        Area(id = null, circle = circle()),
                        Area(id = "broken", realtime_upload = true, circle = circle(radius = null)),
                        Area(id = "far", realtime_upload = false, circle = circle(latitude = 48.0)),
                    )
                )
            )
        )!!
        // Valid areas share center 52.52, 13.4 and radius 150.
        val region = CircularRegion(Coordinates(52.52, 13.4), 150)
        // Neither the radius-less area nor the non-realtime one becomes a realtime area.
        assertEquals(
            listOf(AreaConfig("co.solretra.sdk.shop", region), AreaConfig(null, region)),
            config.scheduling!!.collectorJob!!.getDataCollection().realtimeConfig!!.areas
        )
        val areas = config.areasConfig!!
        // With no geofence_limit given, the limit is 100.
        assertEquals(100, areas.geofencesLimit)
        // Geofences come from areas with an id, geofencing on and a full circle, whatever their
        // realtime flag; each carries 5_000 and 30_000 from geofencing_config.
        assertEquals(
            listOf(
                Geofence("co.solretra.sdk.shop", region, 5_000, 30_000),
                Geofence("co.solretra.sdk.far", CircularRegion(Coordinates(48.0, 13.4), 150), 5_000, 30_000)
            ),
            areas.areas
        )
        // Geofences asked for without a geofencing_config: no areas config at all.
        assertNull(mapper.toRemoteConfig(sampleModel(areas = AreasConfig(areas_to_track = listOf(Area(id = "shop", circle = circle())))))!!.areasConfig)
    }
}
