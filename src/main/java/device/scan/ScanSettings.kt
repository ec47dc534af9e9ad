/*
 * Describes position-scan options as a proto2 message: a timeout and a throttle in milliseconds,
 * plus a desired accuracy code. The companion ADAPTER, declared after the members here, handles
 * the wire format. Tags 1 and 2 are 64-bit varints and tag 3 is a 32-bit varint. Absent fields are
 * skipped on write and read back as null, while unrecognised tags survive a decode and encode
 * round trip as raw bytes.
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

/**
 * desiredAccuracy is stored as a bare Int, and no range or set of allowed values is checked here.
 */
class ScanSettings(
    @JvmField
    val timeoutMillis: Long? = null,
    @JvmField
    val throttleMillis: Long? = null,
    @JvmField
    val desiredAccuracy: Int? = null,
    unknownFields: ByteString = ByteString.EMPTY
) : Message<ScanSettings, Nothing>(ADAPTER, unknownFields) {

    override fun newBuilder(): Nothing = throw AssertionError("Builders are not available")

    /**
     * All three fields and the unknown bytes must match, so decodes of two byte strings that
     * differ only in an unknown tag are not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is ScanSettings) return false
        if (unknownFields != other.unknownFields) return false
        if (timeoutMillis != other.timeoutMillis) return false
        if (throttleMillis != other.throttleMillis) return false
        if (desiredAccuracy != other.desiredAccuracy) return false
        return true
    }

    /**
     * The value is cached once computed, and because 0 marks an empty cache, a hash of exactly 0
     * is recomputed each time. Fields are folded in declaration order, each step multiplying by
     * 37.
     */
    override fun hashCode(): Int {
        var result = super.hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            result = result * 37 + (timeoutMillis?.hashCode() ?: 0)
            result = result * 37 + (throttleMillis?.hashCode() ?: 0)
            result = result * 37 + (desiredAccuracy?.hashCode() ?: 0)
            super.hashCode = result
        }
        return result
    }

    override fun toString(): String {
        val result = mutableListOf<String>()
        if (timeoutMillis != null) result += """timeout_millis=$timeoutMillis"""
        if (throttleMillis != null) result += """throttle_millis=$throttleMillis"""
        if (desiredAccuracy != null) result += """desired_accuracy=$desiredAccuracy"""
        return result.joinToString(
            prefix = "AndroidPositionScanConfig{",
            separator = ", ",
            postfix = "}"
        )
    }

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<ScanSettings> = object : ProtoAdapter<ScanSettings>(
            FieldEncoding.LENGTH_DELIMITED,
            ScanSettings::class,
            "type.googleapis.com/co.solretra.sdk.model.AndroidPositionScanConfig",
            Syntax.PROTO_2,
            null,
            "remote_config.proto"
        ) {
            // Example: timeoutMillis 5000, throttleMillis null and desiredAccuracy 3 give 1+2
            // bytes for tag 1 (5000 fits in a two-byte varint), 0 for tag 2 and 1+1 for tag 3, so
            // 5 bytes before unknown fields.
            override fun encodedSize(value: ScanSettings): Int {
                var size = value.unknownFields.size
                size += ProtoAdapter.INT64.encodedSizeWithTag(1, value.timeoutMillis)
                size += ProtoAdapter.INT64.encodedSizeWithTag(2, value.throttleMillis)
                size += ProtoAdapter.INT32.encodedSizeWithTag(3, value.desiredAccuracy)
                return size
            }

            override fun encode(writer: ProtoWriter, value: ScanSettings) {
                ProtoAdapter.INT64.encodeWithTag(writer, 1, value.timeoutMillis)
                ProtoAdapter.INT64.encodeWithTag(writer, 2, value.throttleMillis)
                ProtoAdapter.INT32.encodeWithTag(writer, 3, value.desiredAccuracy)
                writer.writeBytes(value.unknownFields)
            }

            // Fields are written in reverse tag order, 3 then 2 then 1, because the reverse writer
            // prepends each field and the final bytes must match the forward encode.
            override fun encode(writer: ReverseProtoWriter, value: ScanSettings) {
                writer.writeBytes(value.unknownFields)
                ProtoAdapter.INT32.encodeWithTag(writer, 3, value.desiredAccuracy)
                ProtoAdapter.INT64.encodeWithTag(writer, 2, value.throttleMillis)
                ProtoAdapter.INT64.encodeWithTag(writer, 1, value.timeoutMillis)
            }

            override fun decode(reader: ProtoReader): ScanSettings {
                var timeoutMillis: Long? = null
                var throttleMillis: Long? = null
                var desiredAccuracy: Int? = null
                // Each tag keeps only its last occurrence; anything outside tags 1 to 3 is
                // collected as unknown bytes.
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        1 -> timeoutMillis = ProtoAdapter.INT64.decode(reader)
                        2 -> throttleMillis = ProtoAdapter.INT64.decode(reader)
                        3 -> desiredAccuracy = ProtoAdapter.INT32.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                return ScanSettings(
                    timeoutMillis = timeoutMillis,
                    throttleMillis = throttleMillis,
                    desiredAccuracy = desiredAccuracy,
                    unknownFields = unknownFields
                )
            }

            // Every known field is copied unchanged; only the unknown bytes are cleared.
            override fun redact(value: ScanSettings) = ScanSettings(
                timeoutMillis = value.timeoutMillis,
                throttleMillis = value.throttleMillis,
                desiredAccuracy = value.desiredAccuracy,
                unknownFields = ByteString.EMPTY
            )
        }
    }
}
