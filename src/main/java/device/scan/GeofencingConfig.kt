/*
 * Carries five optional 32-bit integer settings as an immutable protobuf message and serialises it
 * through the companion ADAPTER. Every field uses the same INT32 varint codec, so decode, both
 * encoders and encodedSize differ only in which tag, 1 to 5, maps to which field. Fields the
 * decoder does not recognise are kept as raw bytes in unknownFields and written back after the
 * known ones, while redact returns a copy without them. equals and hashCode cover the five fields
 * plus those bytes; toString covers only the non-null fields.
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
 * A null field means the value was not present when decoded. The constructor places no range
 * checks on any value, so negatives and zero pass through unchanged.
 */
class GeofencingConfig(
    @JvmField
    val geofence_limit: Int? = null,
    @JvmField
    val loitering_delay_millis: Int? = null,
    @JvmField
    val notification_responsiveness_millis: Int? = null,
    @JvmField
    val min_time_change_for_geofences_update_millis: Int? = null,
    @JvmField
    val min_distance_change_for_geofences_update_meters: Int? = null,
    unknownFields: ByteString = ByteString.EMPTY
) : Message<GeofencingConfig, Nothing>(ADAPTER, unknownFields) {
    /**
     * Always throws AssertionError; copies with changes are made by calling the constructor with
     * named arguments.
     */
    override fun newBuilder(): Nothing = throw AssertionError("Builders are not supported")

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is GeofencingConfig) return false
        // Differing unrecognised bytes make two otherwise identical configs unequal, and this
        // check runs before any field comparison.
        if (unknownFields != other.unknownFields) return false
        if (geofence_limit != other.geofence_limit) return false
        if (loitering_delay_millis != other.loitering_delay_millis) return false
        if (notification_responsiveness_millis != other.notification_responsiveness_millis) return false
        if (min_time_change_for_geofences_update_millis != other.min_time_change_for_geofences_update_millis) return false
        if (min_distance_change_for_geofences_update_meters != other.min_distance_change_for_geofences_update_meters) return false
        return true
    }

    override fun hashCode(): Int {
        // Reuses the base class's cached hash unless it is 0; a genuinely zero hash is therefore
        // recomputed each time. Each field is folded in as result * 37 + field hash, with null
        // counting as 0.
        var result = super.hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            result = result * 37 + geofence_limit.hashCode()
            result = result * 37 + loitering_delay_millis.hashCode()
            result = result * 37 + notification_responsiveness_millis.hashCode()
            result = result * 37 + min_time_change_for_geofences_update_millis.hashCode()
            result = result * 37 + min_distance_change_for_geofences_update_meters.hashCode()
            super.hashCode = result
        }
        return result
    }

    override fun toString(): String {
        val result = mutableListOf<String>()
        // Absent fields are skipped entirely. For example, geofence_limit = 100 with everything
        // else null prints GeofencingConfig{geofence_limit=100}.
        if (geofence_limit != null) result += """geofence_limit=$geofence_limit"""
        if (loitering_delay_millis != null) result += """loitering_delay_millis=$loitering_delay_millis"""
        if (notification_responsiveness_millis != null) result += """notification_responsiveness_millis=$notification_responsiveness_millis"""
        if (min_time_change_for_geofences_update_millis != null) result += """min_time_change_for_geofences_update_millis=$min_time_change_for_geofences_update_millis"""
        if (min_distance_change_for_geofences_update_meters != null) result += """min_distance_change_for_geofences_update_meters=$min_distance_change_for_geofences_update_meters"""
        return result.joinToString(prefix = "GeofencingConfig{", separator = ", ", postfix = "}")
    }

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<GeofencingConfig> = object : ProtoAdapter<GeofencingConfig>(
            FieldEncoding.LENGTH_DELIMITED,
            GeofencingConfig::class,
            "type.googleapis.com/co.solretra.sdk.model.GeofencingConfig",
            Syntax.PROTO_2,
            null,
            "remote_config.proto"
        ) {
            // All five values are plain integers, so redaction copies them unchanged and only
            // discards unknownFields.
            override fun redact(value: GeofencingConfig) = GeofencingConfig(
                geofence_limit = value.geofence_limit,
                loitering_delay_millis = value.loitering_delay_millis,
                notification_responsiveness_millis = value.notification_responsiveness_millis,
                min_time_change_for_geofences_update_millis = value.min_time_change_for_geofences_update_millis,
                min_distance_change_for_geofences_update_meters = value.min_distance_change_for_geofences_update_meters,
                unknownFields = ByteString.EMPTY
            )

            override fun decode(reader: ProtoReader): GeofencingConfig {
                var geofence_limit: Int? = null
                var loitering_delay_millis: Int? = null
                var notification_responsiveness_millis: Int? = null
                var min_time_change_for_geofences_update_millis: Int? = null
                var min_distance_change_for_geofences_update_meters: Int? = null
                // beginMessage marks where this message starts. The matching
                // endMessageAndGetUnknownFields call after the loop needs its token to return the
                // bytes of skipped tags.
                val token = reader.beginMessage()
                while (true) {
                    // nextTag returns -1 once the message's bytes are used up, which ends the
                    // loop. Any tag outside 1 to 5 is preserved through readUnknownField instead
                    // of causing an error.
                    when (val tag = reader.nextTag()) {
                        -1 -> break
                        // If the same tag appears twice, the second value replaces the first.
                        1 -> geofence_limit = ProtoAdapter.INT32.decode(reader)
                        2 -> loitering_delay_millis = ProtoAdapter.INT32.decode(reader)
                        3 -> notification_responsiveness_millis = ProtoAdapter.INT32.decode(reader)
                        4 -> min_time_change_for_geofences_update_millis = ProtoAdapter.INT32.decode(reader)
                        5 -> min_distance_change_for_geofences_update_meters = ProtoAdapter.INT32.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                return GeofencingConfig(
                    geofence_limit = geofence_limit,
                    loitering_delay_millis = loitering_delay_millis,
                    notification_responsiveness_millis = notification_responsiveness_millis,
                    min_time_change_for_geofences_update_millis = min_time_change_for_geofences_update_millis,
                    min_distance_change_for_geofences_update_meters = min_distance_change_for_geofences_update_meters,
                    unknownFields = reader.endMessageAndGetUnknownFields(token)
                )
            }

            override fun encode(writer: ProtoWriter, value: GeofencingConfig) {
                // Null fields are skipped by encodeWithTag, so an all-null config with no unknown
                // bytes encodes to zero bytes. Known fields go out in ascending tag order,
                // followed by the preserved unknown bytes.
                ProtoAdapter.INT32.encodeWithTag(writer, 1, value.geofence_limit)
                ProtoAdapter.INT32.encodeWithTag(writer, 2, value.loitering_delay_millis)
                ProtoAdapter.INT32.encodeWithTag(writer, 3, value.notification_responsiveness_millis)
                ProtoAdapter.INT32.encodeWithTag(writer, 4, value.min_time_change_for_geofences_update_millis)
                ProtoAdapter.INT32.encodeWithTag(writer, 5, value.min_distance_change_for_geofences_update_meters)
                writer.writeBytes(value.unknownFields)
            }

            // Writes backwards into the buffer, so the calls run in reverse tag order with the
            // unknown bytes first. The finished bytes then match those of the forward encoder.
            override fun encode(writer: ReverseProtoWriter, value: GeofencingConfig) {
                writer.writeBytes(value.unknownFields)
                ProtoAdapter.INT32.encodeWithTag(writer, 5, value.min_distance_change_for_geofences_update_meters)
                ProtoAdapter.INT32.encodeWithTag(writer, 4, value.min_time_change_for_geofences_update_millis)
                ProtoAdapter.INT32.encodeWithTag(writer, 3, value.notification_responsiveness_millis)
                ProtoAdapter.INT32.encodeWithTag(writer, 2, value.loitering_delay_millis)
                ProtoAdapter.INT32.encodeWithTag(writer, 1, value.geofence_limit)
            }

            // Has to agree exactly with what the encoders write. For example, geofence_limit = 100
            // costs 2 bytes, one key byte plus a one-byte varint. loitering_delay_millis = 30000
            // costs 4 bytes. A negative INT32 such as -1 is sign-extended to a ten-byte varint, 11
            // bytes with its key.
            override fun encodedSize(value: GeofencingConfig) = value.unknownFields.size +
                    ProtoAdapter.INT32.encodedSizeWithTag(1, value.geofence_limit) +
                    ProtoAdapter.INT32.encodedSizeWithTag(2, value.loitering_delay_millis) +
                    ProtoAdapter.INT32.encodedSizeWithTag(3, value.notification_responsiveness_millis) +
                    ProtoAdapter.INT32.encodedSizeWithTag(4, value.min_time_change_for_geofences_update_millis) +
                    ProtoAdapter.INT32.encodedSizeWithTag(5, value.min_distance_change_for_geofences_update_meters)
        }
    }
}
