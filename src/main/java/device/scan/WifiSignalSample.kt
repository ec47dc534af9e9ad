/*
 * Represents one observed wireless network entry, with two strings, two integers and a nested
 * Timestamp, as an immutable protobuf message. The companion ADAPTER decodes tags into nullable
 * locals, keeps unrecognised tags as raw bytes, and builds one instance at the end. The two
 * encoders and encodedSize write the same fields plus those bytes, so they must stay in step.
 * String fields go through sanitize before they appear in toString, and the nested Timestamp is
 * delegated to its own adapter for every operation.
 */
package device.scan

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import com.squareup.wire.internal.sanitize
import okio.ByteString

/**
 * Any field may be null when it was absent from the decoded bytes. Nothing here validates the
 * formats of bssid or ssid, or the ranges of level or frequency.
 */
class WifiSignalSample(
    @JvmField
    val bssid: String? = null,
    @JvmField
    val ssid: String? = null,
    @JvmField
    val level: Int? = null,
    @JvmField
    val frequency: Int? = null,
    @JvmField
    val last_seen_time: Timestamp? = null,
    unknownFields: ByteString = ByteString.EMPTY
) : Message<WifiSignalSample, Nothing>(ADAPTER, unknownFields) {
    /**
     * Always throws AssertionError; make a new instance with named arguments instead.
     */
    override fun newBuilder(): Nothing = throw AssertionError("Builders are not supported")

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is WifiSignalSample) return false
        // Unknown bytes take part in equality, so a sample decoded from data with extra tags does
        // not equal one built directly with the same fields.
        if (unknownFields != other.unknownFields) return false
        if (bssid != other.bssid) return false
        if (ssid != other.ssid) return false
        if (level != other.level) return false
        if (frequency != other.frequency) return false
        if (last_seen_time != other.last_seen_time) return false
        return true
    }

    override fun hashCode(): Int {
        // The cached base value is used unless it is 0. Otherwise each field is folded in as
        // result * 37 plus its hash, with null strings and a null Timestamp adding 0.
        var result = super.hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            result = result * 37 + bssid.hashCode()
            result = result * 37 + ssid.hashCode()
            result = result * 37 + level.hashCode()
            result = result * 37 + frequency.hashCode()
            result = result * 37 + last_seen_time.hashCode()
            super.hashCode = result
        }
        return result
    }

    override fun toString(): String {
        val result = mutableListOf<String>()
        // sanitize escapes characters that would clash with the braces and comma separators used
        // in this output, so the listing stays unambiguous.
        if (bssid != null) result += """bssid=${sanitize(bssid)}"""
        if (ssid != null) result += """ssid=${sanitize(ssid)}"""
        if (level != null) result += """level=$level"""
        if (frequency != null) result += """frequency=$frequency"""
        if (last_seen_time != null) result += """last_seen_time=$last_seen_time"""
        return result.joinToString(prefix = "WifiSignalSample{", separator = ", ", postfix = "}")
    }

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<WifiSignalSample> = object : ProtoAdapter<WifiSignalSample>(
            FieldEncoding.LENGTH_DELIMITED,
            WifiSignalSample::class,
            "type.googleapis.com/co.solretra.sdk.model.WifiSignalSample",
            Syntax.PROTO_2,
            null,
            "device_scan.proto"
        ) {
            // The bssid and ssid strings are kept as they are. Only the nested Timestamp is passed
            // through its own redact, and unknownFields is cleared.
            override fun redact(value: WifiSignalSample) = WifiSignalSample(
                bssid = value.bssid,
                ssid = value.ssid,
                level = value.level,
                frequency = value.frequency,
                last_seen_time = value.last_seen_time?.let(Timestamp.ADAPTER::redact),
                unknownFields = ByteString.EMPTY
            )

            override fun decode(reader: ProtoReader): WifiSignalSample {
                var bssid: String? = null
                var ssid: String? = null
                var level: Int? = null
                var frequency: Int? = null
                var last_seen_time: Timestamp? = null
                val token = reader.beginMessage()
                while (true) {
                    when (val tag = reader.nextTag()) {
                        -1 -> break
                        // A later copy of the same tag replaces the earlier value, so the last
                        // occurrence wins.
                        1 -> bssid = ProtoAdapter.STRING.decode(reader)
                        2 -> ssid = ProtoAdapter.STRING.decode(reader)
                        3 -> level = ProtoAdapter.INT32.decode(reader)
                        4 -> frequency = ProtoAdapter.INT32.decode(reader)
                        // The nested message is decoded by its own adapter, which reads only its
                        // length-delimited bytes and then returns control to this loop.
                        5 -> last_seen_time = Timestamp.ADAPTER.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                return WifiSignalSample(
                    bssid = bssid,
                    ssid = ssid,
                    level = level,
                    frequency = frequency,
                    last_seen_time = last_seen_time,
                    unknownFields = reader.endMessageAndGetUnknownFields(token)
                )
            }

            override fun encode(writer: ProtoWriter, value: WifiSignalSample) {
                // Strings are written as a key, a length and UTF-8 bytes. For example, an ssid of
                // "x" costs 3 bytes, while non-ASCII characters take more than one byte each.
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.bssid)
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.ssid)
                ProtoAdapter.INT32.encodeWithTag(writer, 3, value.level)
                ProtoAdapter.INT32.encodeWithTag(writer, 4, value.frequency)
                Timestamp.ADAPTER.encodeWithTag(writer, 5, value.last_seen_time)
                writer.writeBytes(value.unknownFields)
            }

            // Reverse writing needs the calls in descending tag order, with unknown bytes first,
            // to produce the same layout as the forward encoder.
            override fun encode(writer: ReverseProtoWriter, value: WifiSignalSample) {
                writer.writeBytes(value.unknownFields)
                Timestamp.ADAPTER.encodeWithTag(writer, 5, value.last_seen_time)
                ProtoAdapter.INT32.encodeWithTag(writer, 4, value.frequency)
                ProtoAdapter.INT32.encodeWithTag(writer, 3, value.level)
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.ssid)
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.bssid)
            }

            // Must match the encoders byte for byte. For example, a level of -60 is an INT32
            // negative, so it takes a ten-byte varint plus one key byte, 11 bytes in all.
            override fun encodedSize(value: WifiSignalSample) = value.unknownFields.size +
                    ProtoAdapter.STRING.encodedSizeWithTag(1, value.bssid) +
                    ProtoAdapter.STRING.encodedSizeWithTag(2, value.ssid) +
                    ProtoAdapter.INT32.encodedSizeWithTag(3, value.level) +
                    ProtoAdapter.INT32.encodedSizeWithTag(4, value.frequency) +
                    Timestamp.ADAPTER.encodedSizeWithTag(5, value.last_seen_time)
        }
    }
}
