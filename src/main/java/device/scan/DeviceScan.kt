/*
 * Defines a proto2 message for one device report and the ProtoAdapter that turns it into wire
 * bytes and back. The report holds identifiers, a status, a real-time flag, lists of Wi-Fi,
 * fingerprint, position, app-event and geofence-event reports, a client ID, a user hash and two
 * timestamps. Encoding walks the fields in declaration order and hands each nested type to that
 * type's own ADAPTER. Decoding reads tags in whatever order they arrive and rebuilds an instance
 * through the constructor. Bytes for tags the decoder does not handle are kept in unknownFields,
 * so a decode followed by an encode carries them along.
 */
package device.scan

import app.model.DeviceStatus
import app.model.GeofenceEventReport
import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import com.squareup.wire.internal.immutableCopyOf
import com.squareup.wire.internal.redactElements
import com.squareup.wire.internal.sanitize
import okio.ByteString

/**
 * Every property is read-only. Singular fields are nullable, so an absent proto2 field stays
 * distinct from a set default. Repeated fields default to empty lists and are exposed through the
 * properties declared at the end of the class.
 */
class DeviceScan(
    // Basic info
    @JvmField
    val deviceIds: DeviceIds? = null,
    @JvmField
    val deviceStatus: DeviceStatus? = null,
    @JvmField
    val realTime: Boolean? = null,

    connectedWifis: List<ConnectedWifiReport> = emptyList(),
    wifiFingerprints: List<WifiFingerprintsReport> = emptyList(),
    positions: List<PositionReport> = emptyList(),
    events: List<AppEventReport> = emptyList(),
    geofenceEvents: List<GeofenceEventReport> = emptyList(),

    // SDK client ID
    @JvmField
    val sdkClientId: String? = null,
    @JvmField
    val userHashV2: Long? = null,
    // Client request timestamp
    @JvmField
    val clientRequestTime: Timestamp? = null,
    @JvmField
    val serverRequestTime: Timestamp? = null,
    unknownFields: ByteString = ByteString.EMPTY
) : Message<DeviceScan, Nothing>(ADAPTER, unknownFields) {
    /**
     * Message is parameterised with Nothing as its builder type, so this override can only throw.
     * Variants of a scan are made by calling the constructor with named arguments.
     */
    override fun newBuilder(): Nothing = throw AssertionError("Builders are not supported")
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is DeviceScan) return false
        // Unknown field bytes count toward equality. Two scans with identical known fields still
        // differ if only one was decoded with extra tags.
        if (unknownFields != other.unknownFields) return false
        if (deviceIds != other.deviceIds) return false
        if (deviceStatus != other.deviceStatus) return false
        if (realTime != other.realTime) return false
        // Lists are compared element by element in order, so the same reports in a different order
        // make two scans unequal.
        if (connectedWifis != other.connectedWifis) return false
        if (wifiFingerprints != other.wifiFingerprints) return false
        if (positions != other.positions) return false
        if (events != other.events) return false
        if (geofenceEvents != other.geofenceEvents) return false
        if (sdkClientId != other.sdkClientId) return false
        if (userHashV2 != other.userHashV2) return false
        if (clientRequestTime != other.clientRequestTime) return false
        if (serverRequestTime != other.serverRequestTime) return false
        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode
        // The result is cached in the base class field, with 0 meaning not yet computed. A scan
        // whose computed hash is 0 is recomputed on every call, which yields the same value each
        // time because the fields never change.
        if (result == 0) {
            result = unknownFields.hashCode()
            // Each step multiplies the running value by 37 and adds the next field's hash, with
            // null counting as 0. For example, a running value of 2 and a deviceIds hash of 5 give
            // 2 * 37 + 5 = 79.
            result = result * 37 + (deviceIds?.hashCode() ?: 0)
            result = result * 37 + (deviceStatus?.hashCode() ?: 0)
            result = result * 37 + (realTime?.hashCode() ?: 0)
            result = result * 37 + connectedWifis.hashCode()
            result = result * 37 + wifiFingerprints.hashCode()
            result = result * 37 + positions.hashCode()
            result = result * 37 + events.hashCode()
            result = result * 37 + geofenceEvents.hashCode()
            result = result * 37 + (sdkClientId?.hashCode() ?: 0)
            result = result * 37 + (userHashV2?.hashCode() ?: 0)
            result = result * 37 + (clientRequestTime?.hashCode() ?: 0)
            result = result * 37 + (serverRequestTime?.hashCode() ?: 0)
            super.hashCode = result
        }
        return result
    }

    override fun toString(): String {
        // Only set fields are listed, under their proto names. A scan with just realTime = true
        // prints DeviceScan{real_time=true}, and one with nothing set prints DeviceScan{}.
        val result = mutableListOf<String>()
        if (deviceIds != null) result += """device_ids=$deviceIds"""
        if (deviceStatus != null) result += """device_status=$deviceStatus"""
        if (realTime != null) result += """real_time=$realTime"""
        if (connectedWifis.isNotEmpty()) result += """connected_wifis=$connectedWifis"""
        if (wifiFingerprints.isNotEmpty()) result += """wifi_fingerprints=$wifiFingerprints"""
        if (positions.isNotEmpty()) result += """positions=$positions"""
        if (events.isNotEmpty()) result += """events=$events"""
        if (geofenceEvents.isNotEmpty()) result += """geofence_events=$geofenceEvents"""
        // The client ID is the only string field and passes through Wire's sanitize before
        // joining, unlike the other fields, which print via their own toString.
        if (sdkClientId != null) result += """sdk_client_id=${sanitize(sdkClientId)}"""
        if (userHashV2 != null) result += """user_hash_v2=$userHashV2"""
        if (clientRequestTime != null) result += """client_request_time=$clientRequestTime"""
        if (serverRequestTime != null) result += """server_request_time=$serverRequestTime"""
        return result.joinToString(prefix = "DeviceScan{", separator = ", ", postfix = "}")
    }

    companion object {
        /**
         * This is the single shared codec for the type. It is length-delimited so a scan can be
         * nested inside other messages, and it is declared as proto2 syntax.
         */
        @JvmField
        val ADAPTER: ProtoAdapter<DeviceScan> = object : ProtoAdapter<DeviceScan>(
            FieldEncoding.LENGTH_DELIMITED,
            DeviceScan::class,
            "type.googleapis.com/co.solretra.sdk.model.DeviceScan",
            Syntax.PROTO_2,
            null,
            "device_scan.proto"
        ) {
            // The size must match, byte for byte, what both encode methods write, because the
            // forward writer uses it to length-prefix nested messages. Null singular fields and
            // empty lists add 0. For example, realTime = true at tag 6 costs 2 bytes: one key byte
            // (6 shl 3 = 48) and one value byte. A negative userHashV2 at tag 101 costs 2 key
            // bytes plus 10 value bytes, because INT64 is a plain varint.
            override fun encodedSize(value: DeviceScan): Int {
                var size = value.unknownFields.size
                size += DeviceIds.ADAPTER.encodedSizeWithTag(1, value.deviceIds)
                size += DeviceStatus.ADAPTER.encodedSizeWithTag(5, value.deviceStatus)
                size += ProtoAdapter.BOOL.encodedSizeWithTag(6, value.realTime)
                size += ConnectedWifiReport.ADAPTER.asRepeated().encodedSizeWithTag(2, value.connectedWifis)
                size += WifiFingerprintsReport.ADAPTER.asRepeated().encodedSizeWithTag(3, value.wifiFingerprints)
                size += PositionReport.ADAPTER.asRepeated().encodedSizeWithTag(4, value.positions)
                size += AppEventReport.ADAPTER.asRepeated().encodedSizeWithTag(7, value.events)
                size += GeofenceEventReport.ADAPTER.asRepeated().encodedSizeWithTag(8, value.geofenceEvents)
                size += STRING.encodedSizeWithTag(100, value.sdkClientId)
                size += INT64.encodedSizeWithTag(101, value.userHashV2)
                size += Timestamp.ADAPTER.encodedSizeWithTag(103, value.clientRequestTime)
                size += Timestamp.ADAPTER.encodedSizeWithTag(104, value.serverRequestTime)
                return size
            }

            // Fields are written in declaration order (1, 5, 6, 2, 3, 4, 7, 8, then 100 onward)
            // rather than tag order, and decode accepts either arrangement. Repeated fields emit
            // one tagged entry per element, and an empty list writes nothing.
            override fun encode(writer: ProtoWriter, value: DeviceScan) {
                DeviceIds.ADAPTER.encodeWithTag(writer, 1, value.deviceIds)
                DeviceStatus.ADAPTER.encodeWithTag(writer, 5, value.deviceStatus)
                ProtoAdapter.BOOL.encodeWithTag(writer, 6, value.realTime)
                ConnectedWifiReport.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.connectedWifis)
                WifiFingerprintsReport.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.wifiFingerprints)
                PositionReport.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.positions)
                AppEventReport.ADAPTER.asRepeated().encodeWithTag(writer, 7, value.events)
                GeofenceEventReport.ADAPTER.asRepeated().encodeWithTag(writer, 8, value.geofenceEvents)
                STRING.encodeWithTag(writer, 100, value.sdkClientId)
                INT64.encodeWithTag(writer, 101, value.userHashV2)
                Timestamp.ADAPTER.encodeWithTag(writer, 103, value.clientRequestTime)
                Timestamp.ADAPTER.encodeWithTag(writer, 104, value.serverRequestTime)
                writer.writeBytes(value.unknownFields)
            }

            // The reverse writer takes the fields last to first
            override fun encode(writer: ReverseProtoWriter, value: DeviceScan) {
                // The unknown bytes are written first here so that, once the writer reverses the
                // output, they land after every known field. This matches the forward encoder's
                // layout.
                writer.writeBytes(value.unknownFields)
                Timestamp.ADAPTER.encodeWithTag(writer, 104, value.serverRequestTime)
                Timestamp.ADAPTER.encodeWithTag(writer, 103, value.clientRequestTime)
                ProtoAdapter.INT64.encodeWithTag(writer, 101, value.userHashV2)
                ProtoAdapter.STRING.encodeWithTag(writer, 100, value.sdkClientId)
                GeofenceEventReport.ADAPTER.asRepeated().encodeWithTag(writer, 8, value.geofenceEvents)
                AppEventReport.ADAPTER.asRepeated().encodeWithTag(writer, 7, value.events)
                PositionReport.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.positions)
                WifiFingerprintsReport.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.wifiFingerprints)
                ConnectedWifiReport.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.connectedWifis)
                ProtoAdapter.BOOL.encodeWithTag(writer, 6, value.realTime)
                DeviceStatus.ADAPTER.encodeWithTag(writer, 5, value.deviceStatus)
                DeviceIds.ADAPTER.encodeWithTag(writer, 1, value.deviceIds)
            }

            // Nested messages are redacted through their own adapters, and lists are redacted
            // element by element. realTime, sdkClientId and userHashV2 are copied as they are, and
            // the unknown bytes are replaced with an empty ByteString.
            override fun redact(value: DeviceScan): DeviceScan = DeviceScan(
                deviceIds = value.deviceIds?.let(DeviceIds.ADAPTER::redact),
                deviceStatus = value.deviceStatus?.let(DeviceStatus.ADAPTER::redact),
                realTime = value.realTime,
                connectedWifis = value.connectedWifis.redactElements(ConnectedWifiReport.ADAPTER),
                wifiFingerprints = value.wifiFingerprints.redactElements(WifiFingerprintsReport.ADAPTER),
                positions = value.positions.redactElements(PositionReport.ADAPTER),
                events = value.events.redactElements(AppEventReport.ADAPTER),
                geofenceEvents = value.geofenceEvents.redactElements(GeofenceEventReport.ADAPTER),
                sdkClientId = value.sdkClientId,
                userHashV2 = value.userHashV2,
                clientRequestTime = value.clientRequestTime?.let(Timestamp.ADAPTER::redact),
                serverRequestTime = value.serverRequestTime?.let(Timestamp.ADAPTER::redact),
                unknownFields = ByteString.EMPTY
            )

            override fun decode(reader: ProtoReader): DeviceScan {
                var deviceIds: DeviceIds? = null
                var deviceStatus: DeviceStatus? = null
                var realTime: Boolean? = null
                val connectedWifis = mutableListOf<ConnectedWifiReport>()
                val wifiFingerprints = mutableListOf<WifiFingerprintsReport>()
                val positions = mutableListOf<PositionReport>()
                val events = mutableListOf<AppEventReport>()
                val geofenceEvents = mutableListOf<GeofenceEventReport>()
                var sdkClientId: String? = null
                var userHashV2: Long? = null
                var clientRequestTime: Timestamp? = null
                var serverRequestTime: Timestamp? = null
                // The token from beginMessage must be handed back to endMessageAndGetUnknownFields
                // once nextTag returns -1. That call closes this message's bounds and returns the
                // bytes collected by readUnknownField.
                val token = reader.beginMessage()
                while (true) {
                    when (val tag = reader.nextTag()) {
                        -1 -> break
                        // A singular tag seen more than once keeps its last value, while repeated
                        // tags append. A stream holding tag 4 three times therefore yields three
                        // positions in arrival order.
                        1 -> deviceIds = DeviceIds.ADAPTER.decode(reader)
                        5 -> deviceStatus = DeviceStatus.ADAPTER.decode(reader)
                        6 -> realTime = ProtoAdapter.BOOL.decode(reader)
                        2 -> connectedWifis += ConnectedWifiReport.ADAPTER.decode(reader)
                        3 -> wifiFingerprints += WifiFingerprintsReport.ADAPTER.decode(reader)
                        4 -> positions += PositionReport.ADAPTER.decode(reader)
                        7 -> events += AppEventReport.ADAPTER.decode(reader)
                        8 -> geofenceEvents += GeofenceEventReport.ADAPTER.decode(reader)
                        100 -> sdkClientId = ProtoAdapter.STRING.decode(reader)
                        101 -> userHashV2 = ProtoAdapter.INT64.decode(reader)
                        103 -> clientRequestTime = Timestamp.ADAPTER.decode(reader)
                        104 -> serverRequestTime = Timestamp.ADAPTER.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                // The mutable lists are passed straight into the constructor, and the class stores
                // them through immutableCopyOf.
                return DeviceScan(
                    deviceIds = deviceIds,
                    deviceStatus = deviceStatus,
                    realTime = realTime,
                    connectedWifis = connectedWifis,
                    wifiFingerprints = wifiFingerprints,
                    positions = positions,
                    events = events,
                    geofenceEvents = geofenceEvents,
                    sdkClientId = sdkClientId,
                    userHashV2 = userHashV2,
                    clientRequestTime = clientRequestTime,
                    serverRequestTime = serverRequestTime,
                    unknownFields = reader.endMessageAndGetUnknownFields(token)
                )
            }
        }
    }

    /**
     * Each repeated-field property is initialised at construction from the constructor parameter
     * of the same name via Wire's immutableCopyOf, with the proto field name as its label.
     */
    @JvmField
    val connectedWifis: List<ConnectedWifiReport> = immutableCopyOf("connected_wifis", connectedWifis)
    @JvmField
    val wifiFingerprints: List<WifiFingerprintsReport> = immutableCopyOf("wifi_fingerprints", wifiFingerprints)
    @JvmField
    val positions: List<PositionReport> = immutableCopyOf("positions", positions)
    @JvmField
    val events: List<AppEventReport> = immutableCopyOf("events", events)
    @JvmField
    val geofenceEvents: List<GeofenceEventReport> = immutableCopyOf("geofence_events", geofenceEvents)
}
