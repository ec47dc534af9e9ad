package app.model

import device.scan.AndroidCollectionSchedulingConfig
import device.scan.Area
import device.scan.AreasConfig
import device.scan.Circle
import device.scan.CollectorJobConfig
import device.scan.Coordinates2
import device.scan.EventMatcher
import device.scan.GeofencingConfig
import device.scan.RealtimeConfig
import device.scan.UploadSchedulingConfig
import okio.ByteString.Companion.decodeHex
import okio.ByteString.Companion.toByteString
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

class RemoteConfigTest {
    /**
     * Fills areas, realtime events and unknown fields, so the round trip covers each.
     */
    private val config = RemoteConfig(
        android_enabled = true,
        configuration_version = "v7",
        configuration_refresh_period_millis = 3_600_000L,
        base_url = "https://config.example/",
        data_to_collect = listOf(RemoteConfig.DataToCollect.SYSTEM_VERSION, RemoteConfig.DataToCollect.PERMISSIONS),
        areas_config = AreasConfig(
            geofencing_config = GeofencingConfig(geofence_limit = 20, loitering_delay_millis = 30_000),
            areas_to_track = listOf(Area(id = "a1", realtime_upload = true,
                circle = Circle(Coordinates2(52.52, 13.405), radius_meters = 150, geofence_enabled = true)))
        ),
        realtime_config = RealtimeConfig(max_sample_data_age_millis = 60_000L,
            realtime_events = listOf(EventMatcher(EventType.PUSH_TAP))),
        android_collection_scheduling = AndroidCollectionSchedulingConfig(
            collector_job = CollectorJobConfig(period_millis = 900_000L, timeout_millis = 20_000L)),
        upload_scheduling = UploadSchedulingConfig(periodMillis = 7_200_000L,
            upload = UploadConfig(max_payload_size = 65_536, upload_type = UploadConfig.UploadType.ONLY_WITH_RECORDED_DATA)),
        unknownFields = "a00605".decodeHex()
    )

    @Test
    fun configSurvivesTheRoundTripWithAreasAndUnknownFields() {
        val bytes = RemoteConfig.ADAPTER.encode(config)
        val decoded = RemoteConfig.ADAPTER.decode(bytes)

        assertEquals(config, decoded)
        // encodedSize must agree with the length of the actual encoding.
        assertEquals(bytes.size, RemoteConfig.ADAPTER.encodedSize(config))
        assertEquals(150, decoded.areas_config!!.areas_to_track.single().circle!!.radius_meters)
        assertEquals(20, decoded.areas_config!!.geofencing_config!!.geofence_limit)
        // Unknown bytes come back unchanged.
        assertEquals("a00605".decodeHex(), decoded.unknownFields)
        // Sharing unknown fields does not make two configs equal.
        assertNotEquals(config, RemoteConfig.ADAPTER.decode(
            RemoteConfig.ADAPTER.encode(RemoteConfig(configuration_refresh_period_millis = 1L, unknownFields = config.unknownFields))))
    }

    @Test
    fun redactKeepsTheRealtimeEventsAndDropsUnknownFields() {
        // Redaction keeps realtime events but drops unknown fields.
        val redacted = RemoteConfig.ADAPTER.redact(config)

        assertEquals(config.realtime_config!!.realtime_events, redacted.realtime_config!!.realtime_events)
        assertEquals(0, redacted.unknownFields.size)
    }

    @Test
    fun unknownDataPointIsKeptAsUnknownField() {
        // Tag 5 (data_to_collect) with value 1 (SYSTEM_VERSION), then with 99, a value this build does not know.
        val decoded = RemoteConfig.ADAPTER.decode("28012863".decodeHex())

        // Only the value this build knows shows in the list.
        assertEquals(listOf(RemoteConfig.DataToCollect.SYSTEM_VERSION), decoded.data_to_collect)
        // Re-encoding writes the known value first, then the unknown bytes unchanged after its two
        // bytes.
        assertEquals("2863".decodeHex(), RemoteConfig.ADAPTER.encode(decoded).toByteString().substring(2))
    }
}
