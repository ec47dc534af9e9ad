/*
 * Carries one optional throttle interval in milliseconds as a proto2 message. The companion
 * ADAPTER reads and writes it as a varint under tag 1 and keeps unrecognised tags as raw bytes.
 * Equality, hashing and toString all treat a null interval as absent.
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

class InstantCollection2(
    @JvmField
    val throttleMillis: Long? = null,
    unknownFields: ByteString = ByteString.EMPTY
) : Message<InstantCollection2, Nothing>(ADAPTER, unknownFields) {

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<InstantCollection2> = object : ProtoAdapter<InstantCollection2>(
            FieldEncoding.LENGTH_DELIMITED,
            InstantCollection2::class,
            "type.googleapis.com/co.solretra.sdk.model.PositionInstantCollectionConfig",
            Syntax.PROTO_2,
            null,
            "remote_config.proto"
        ) {
            // INT64 is a plain varint, so a throttleMillis of 1000 needs one tag byte and two
            // value bytes, 3 in total, while any negative value always takes ten value bytes.
            override fun encodedSize(value: InstantCollection2): Int {
                var size = value.unknownFields.size
                size += ProtoAdapter.INT64.encodedSizeWithTag(1, value.throttleMillis)
                return size
            }

            override fun encode(writer: ProtoWriter, value: InstantCollection2) {
                ProtoAdapter.INT64.encodeWithTag(writer, 1, value.throttleMillis)
                writer.writeBytes(value.unknownFields)
            }

            override fun encode(writer: ReverseProtoWriter, value: InstantCollection2) {
                writer.writeBytes(value.unknownFields)
                ProtoAdapter.INT64.encodeWithTag(writer, 1, value.throttleMillis)
            }

            override fun decode(reader: ProtoReader): InstantCollection2 {
                var throttleMillis: Long? = null
                // Reading the same tag again replaces the earlier throttle value; any other tag is
                // copied into the unknown bytes that forEachTag returns.
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        1 -> throttleMillis = ProtoAdapter.INT64.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                return InstantCollection2(
                    throttleMillis = throttleMillis,
                    unknownFields = unknownFields
                )
            }

            // Only the unknown bytes are dropped; the throttle value is kept as is.
            override fun redact(value: InstantCollection2) = InstantCollection2(
                throttleMillis = value.throttleMillis,
                unknownFields = ByteString.EMPTY
            )
        }
    }

    /**
     * Calling this always throws, so a copy with changed values must go through the constructor.
     */
    override fun newBuilder(): Nothing = throw AssertionError("Builders are not available")

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is InstantCollection2) return false
        if (unknownFields != other.unknownFields) return false
        if (throttleMillis != other.throttleMillis) return false
        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            // Multiplying by 37 before adding mixes the field into the unknown-bytes hash; a null
            // throttle contributes 0.
            result = result * 37 + (throttleMillis?.hashCode() ?: 0)
            super.hashCode = result
        }
        return result
    }

    /**
     * With a null throttle the output is just "PositionInstantCollectionConfig{}"; fields are
     * labelled with their proto names rather than the Kotlin property names.
     */
    override fun toString(): String {
        val result = mutableListOf<String>()
        if (throttleMillis != null) result += """throttle_millis=$throttleMillis"""
        return result.joinToString(
            prefix = "PositionInstantCollectionConfig{",
            separator = ", ",
            postfix = "}"
        )
    }
}
