/*
 * Carries one optional throttle interval in milliseconds as INT64 tag 1, and handles its protobuf
 * size, encoding, decoding, equality and redaction through the companion ADAPTER. On decode, tags
 * other than 1 are kept as unknown bytes. Both encoders write those bytes back after the throttle
 * value, so unrecognized data survives a round trip.
 */
package device.scan

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import okio.ByteString

class WifiScanConfig(
    val throttle_millis: Long? = null,
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<WifiScanConfig, Nothing>(ADAPTER, unknownFields) {
    // Builders are not generated for this message.
    override fun newBuilder(): Nothing = throw AssertionError("Builders are not supported")

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is WifiScanConfig) return false
        if (unknownFields != other.unknownFields) return false
        if (throttle_millis != other.throttle_millis) return false
        return true
    }

    /**
     * With unknown hash u and throttle_millis = 5, the result is u*37 + 5; a null throttle gives
     * u*37.
     */
    override fun hashCode(): Int {
        var result = super.hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            result = result * 37 + (throttle_millis?.hashCode() ?: 0)
            super.hashCode = result
        }
        return result
    }

    override fun toString(): String {
        val result = mutableListOf<String>()
        if (throttle_millis != null) result += """throttle_millis=$throttle_millis"""
        return result.joinToString(prefix = "WifiScanConfig{", separator = ", ", postfix = "}")
    }

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<WifiScanConfig> = object : ProtoAdapter<WifiScanConfig>(
            FieldEncoding.LENGTH_DELIMITED, 
            WifiScanConfig::class, 
            "type.googleapis.com/co.solretra.sdk.model.WifiScanConfig", 
            Syntax.PROTO_2, 
            null, 
            "remote_config.proto"
        ) {
            // A throttle of 5 costs 1 tag byte plus 1 varint byte = 2, and a negative one costs
            // 11. A null throttle leaves only the unknown-bytes length.
            override fun encodedSize(value: WifiScanConfig): Int {
                var size = value.unknownFields.size
                size += ProtoAdapter.INT64.encodedSizeWithTag(1, value.throttle_millis)
                return size
            }

            override fun encode(writer: ProtoWriter, value: WifiScanConfig): Unit {
                ProtoAdapter.INT64.encodeWithTag(writer, 1, value.throttle_millis)
                writer.writeBytes(value.unknownFields)
            }

            override fun encode(writer: ReverseProtoWriter, value: WifiScanConfig): Unit {
                writer.writeBytes(value.unknownFields)
                ProtoAdapter.INT64.encodeWithTag(writer, 1, value.throttle_millis)
            }

            // Without tag 1 the throttle stays null, and a repeated tag 1 keeps its last value.
            override fun decode(reader: ProtoReader): WifiScanConfig {
                var throttle_millis: Long? = null
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        1 -> throttle_millis = ProtoAdapter.INT64.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                return WifiScanConfig(
                    throttle_millis = throttle_millis,
                    unknownFields = unknownFields
                )
            }

            // The throttle value is kept and only the unknown bytes are removed.
            override fun redact(value: WifiScanConfig): WifiScanConfig = WifiScanConfig(
                throttle_millis = value.throttle_millis,
                unknownFields = ByteString.EMPTY
            )
        }
    }
}
