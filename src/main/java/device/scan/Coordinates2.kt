/*
 * Holds an optional latitude and longitude pair as a proto2 message and converts it to and from
 * the protobuf wire format through the companion ADAPTER. Decoding builds an immutable instance.
 * Encoding writes tags 1 and 2 as fixed 64-bit doubles, followed by any preserved unknown bytes,
 * and redact strips those unknown bytes. No builder exists, so the constructor is the only way to
 * make an instance.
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
 * Both coordinates are nullable: null means the field was absent on the wire, and such a field is
 * skipped when encoding.
 */
class Coordinates2(
    @JvmField
    val latitude: Double? = null,
    @JvmField
    val longitude: Double? = null,
    unknownFields: ByteString = ByteString.EMPTY
) : Message<Coordinates2, Nothing>(ADAPTER, unknownFields) {

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<Coordinates2> = object : ProtoAdapter<Coordinates2>(
            FieldEncoding.LENGTH_DELIMITED,
            Coordinates2::class,
            "type.googleapis.com/co.solretra.sdk.model.Coordinates",
            Syntax.PROTO_2,
            null,
            "remote_config.proto"
        ) {
            // Each present double costs one tag byte plus eight value bytes, so a message with
            // both fields set and no unknown bytes measures 18, while a null field adds nothing.
            override fun encodedSize(value: Coordinates2): Int {
                var size = value.unknownFields.size
                size += ProtoAdapter.DOUBLE.encodedSizeWithTag(1, value.latitude)
                size += ProtoAdapter.DOUBLE.encodedSizeWithTag(2, value.longitude)
                return size
            }

            override fun encode(writer: ProtoWriter, value: Coordinates2) {
                ProtoAdapter.DOUBLE.encodeWithTag(writer, 1, value.latitude)
                ProtoAdapter.DOUBLE.encodeWithTag(writer, 2, value.longitude)
                writer.writeBytes(value.unknownFields)
            }

            // The reverse writer fills its buffer from the end, so fields are written in
            // descending tag order, giving the same byte sequence as the forward encode above.
            override fun encode(writer: ReverseProtoWriter, value: Coordinates2) {
                writer.writeBytes(value.unknownFields)
                ProtoAdapter.DOUBLE.encodeWithTag(writer, 2, value.longitude)
                ProtoAdapter.DOUBLE.encodeWithTag(writer, 1, value.latitude)
            }

            override fun decode(reader: ProtoReader): Coordinates2 {
                var latitude: Double? = null
                var longitude: Double? = null
                // forEachTag loops until the message ends and returns the bytes of every tag
                // passed to readUnknownField; a repeated tag 1 or 2 overwrites the earlier value,
                // so the last one read wins.
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        1 -> latitude = ProtoAdapter.DOUBLE.decode(reader)
                        2 -> longitude = ProtoAdapter.DOUBLE.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                return Coordinates2(
                    latitude = latitude,
                    longitude = longitude,
                    unknownFields = unknownFields
                )
            }

            override fun redact(value: Coordinates2) = Coordinates2(
                latitude = value.latitude,
                longitude = value.longitude,
                unknownFields = ByteString.EMPTY
            )
        }
    }

    override fun newBuilder(): Nothing = throw AssertionError("Builders are not available")

    /**
     * Doubles are compared by boxed equality, so NaN equals NaN while 0.0 and -0.0 differ, and the
     * unknown bytes must match as well.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is Coordinates2) return false
        if (unknownFields != other.unknownFields) return false
        if (latitude != other.latitude) return false
        if (longitude != other.longitude) return false
        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            result = result * 37 + (latitude?.hashCode() ?: 0)
            result = result * 37 + (longitude?.hashCode() ?: 0)
            super.hashCode = result
        }
        return result
    }

    override fun toString(): String {
        val result = mutableListOf<String>()
        if (latitude != null) result += """latitude=$latitude"""
        if (longitude != null) result += """longitude=$longitude"""
        return result.joinToString(prefix = "Coordinates{", separator = ", ", postfix = "}")
    }
}
