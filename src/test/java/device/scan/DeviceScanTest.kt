package device.scan

import app.model.DeviceStatus
import app.model.GeofenceEventReport
import com.squareup.wire.ProtoWriter
import okio.Buffer
import okio.ByteString.Companion.decodeHex
import okio.ByteString.Companion.toByteString
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class DeviceScanTest {
    // Field 2000, varint 5: a tag that no message here declares.
    private val unknown = "807d05".decodeHex()

    /**
     * The nonzero nanos make the nanos field part of the encoding.
     */
    private fun time(seconds: Long) = Timestamp(seconds, 250)

    @Test
    fun scanWithNestedReportsSurvivesTheRoundTripWithUnknownFields() {
        // Every nested and repeated field is set, with unknown fields at the top and in a nested
        // sample.
        val scan = DeviceScan(
            deviceIds = DeviceIds(installation_id = "install-1"),
            deviceStatus = DeviceStatus(sdk_version = "3.1.0", configuration_version = "v7"),
            realTime = true,
            connectedWifis = listOf(ConnectedWifiReport(sequenceNumber = 1, reportTime = time(10),
                sample = ConnectedWifiSample("aa:bb:cc:dd:ee:ff", "home"))),
            wifiFingerprints = listOf(WifiFingerprintsReport(
                app_state = AppState(application_in_foreground = false), sequence_number = 2,
                scan_time = ScanTime(time(11), time(12)),
                samples = listOf(WifiSignalSample("11:22:33:44:55:66", "cafe", -61, 2412, time(12), unknown),
                    WifiSignalSample(bssid = "22:33:44:55:66:77", level = -80)))),
            positions = listOf(PositionReport(sequenceNumber = 3,
                sample = PositionSample(latitude = 52.52, longitude = 13.405, location_provider = "gps"))),
            events = listOf(AppEventReport(sequenceNumber = 4, eventTime = time(13), properties = mapOf("k" to "v"))),
            geofenceEvents = listOf(GeofenceEventReport(sequence_number = 5, area_ids = listOf("a1", "a2"))),
            sdkClientId = "client",
            userHashV2 = -42L,
            clientRequestTime = time(14),
            unknownFields = unknown
        )

        val bytes = DeviceScan.ADAPTER.encode(scan)
        // Writing through ProtoWriter must give the same bytes as encode, and encodedSize must
        // equal their length.
        val forward = Buffer().also { DeviceScan.ADAPTER.encode(ProtoWriter(it), scan) }.readByteArray()
        assertEquals(bytes.toByteString(), forward.toByteString())
        assertEquals(bytes.size, DeviceScan.ADAPTER.encodedSize(scan))

        val decoded = DeviceScan.ADAPTER.decode(bytes)
        assertEquals(scan, decoded)
        assertEquals(unknown, decoded.unknownFields)
        assertEquals(unknown, decoded.wifiFingerprints[0].samples[0].unknownFields)
        assertEquals(listOf("a1", "a2"), decoded.geofenceEvents[0].area_ids)

        // Fields added by a newer sender are kept and written out again.
        val withExtra = bytes + "887d07".decodeHex().toByteArray()
        // The appended field is written again at the end, so the bytes match exactly.
        val reEncoded = DeviceScan.ADAPTER.encode(DeviceScan.ADAPTER.decode(withExtra))
        assertEquals(withExtra.toByteString(), reEncoded.toByteString())
    }

    @Test
    fun wifiReportWithBothTimesIsRejected() {
        val scanTime = WifiFingerprintsReport(scan_time = ScanTime(time(1), time(2)))
        val instant = WifiFingerprintsReport(instant_collection_time = time(3))
        // Concatenated messages merge on decode, so the result has both times set, which the
        // adapter rejects.
        val both = WifiFingerprintsReport.ADAPTER.encode(scanTime) + WifiFingerprintsReport.ADAPTER.encode(instant)

        assertThrows(IllegalArgumentException::class.java) { WifiFingerprintsReport.ADAPTER.decode(both) }
    }
}
