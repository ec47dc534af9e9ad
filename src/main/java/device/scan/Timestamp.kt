/*
 * Holds a proto3 seconds-and-nanos pair and converts it to and from protobuf bytes through the
 * companion ADAPTER. Both fields default to 0 instead of null, and every encoder leaves out a
 * field equal to 0. Such a field decodes back to the same default, so a round trip keeps the
 * value, and a Timestamp with both fields 0 and no unknown bytes encodes to zero bytes.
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

class Timestamp(
    @JvmField
    val seconds: Long = 0L,
    @JvmField
    val nanos: Int = 0,
    unknownFields: ByteString = ByteString.EMPTY
) : Message<Timestamp, Nothing>(ADAPTER, unknownFields) {
    /**
     * Any call throws; create a new instance instead.
     */
    override fun newBuilder(): Nothing = throw AssertionError("Builders are not supported")
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is Timestamp) return false
        if (unknownFields != other.unknownFields) return false
        if (seconds != other.seconds) return false
        if (nanos != other.nanos) return false
        return true
    }

    /**
     * The result is cached in the inherited hashCode field, with 0 meaning unset. For seconds = 1,
     * nanos = 0 and unknownFields hashing to U, the result is (U*37+1)*37.
     */
    override fun hashCode(): Int {
        var result = hashCode
        if (result != 0) return result
        result = unknownFields.hashCode()
        result = result * 37 + seconds.hashCode()
        result = result * 37 + nanos.hashCode()
        hashCode = result
        return result
    }

    /**
     * Both fields are always printed, zeros included, since neither can be null.
     */
    override fun toString(): String = buildList {
        this += "seconds=$seconds"
        this += "nanos=$nanos"
    }.joinToString(
        prefix = "Timestamp{",
        separator = ", ",
        postfix = "}"
    )

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<Timestamp> = object : ProtoAdapter<Timestamp>(
            FieldEncoding.LENGTH_DELIMITED,
            Timestamp::class,
            "type.googleapis.com/co.solretra.sdk.model.Timestamp",
            Syntax.PROTO_3,
            null,
            "timestamp.proto"
        ) {
            override fun redact(value: Timestamp) = Timestamp(value.seconds, value.nanos, ByteString.EMPTY)

            override fun decode(reader: ProtoReader): Timestamp {
                val token = reader.beginMessage()
                var seconds = 0L
                var nanos = 0
                while (true) {
                    val tag = reader.nextTag()
                    if (tag == -1) break
                    // A repeated tag overwrites the earlier value; other tags are kept as unknown
                    // bytes.
                    when (tag) {
                        1 -> seconds = INT64.decode(reader)
                        2 -> nanos = INT32.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                return Timestamp(
                    seconds = seconds,
                    nanos = nanos,
                    unknownFields = reader.endMessageAndGetUnknownFields(token)
                )
            }

            // The zero checks match proto3 defaults. seconds = 5 with nanos = 0 writes only tag 1,
            // in two bytes, while a negative nanos still becomes a ten-byte varint after its tag.
            override fun encode(writer: ProtoWriter, value: Timestamp) {
                if (value.seconds != 0L) INT64.encodeWithTag(writer, 1, value.seconds)
                if (value.nanos != 0) INT32.encodeWithTag(writer, 2, value.nanos)
                writer.writeBytes(value.unknownFields)
            }

            // The reverse writer takes the fields in descending tag order.
            override fun encode(writer: ReverseProtoWriter, value: Timestamp) {
                writer.writeBytes(value.unknownFields)
                if (value.nanos != 0) INT32.encodeWithTag(writer, 2, value.nanos)
                if (value.seconds != 0L) INT64.encodeWithTag(writer, 1, value.seconds)
            }

            // Applies the same zero checks as the encoders so that the size matches the bytes
            // written.
            override fun encodedSize(value: Timestamp): Int = value.unknownFields.size +
                    (if (value.seconds != 0L) INT64.encodedSizeWithTag(1, value.seconds) else 0) +
                    (if (value.nanos != 0) INT32.encodedSizeWithTag(2, value.nanos) else 0)
        }
    }
}
