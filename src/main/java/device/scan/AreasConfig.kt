/*
 * Holds an optional GeofencingConfig and a list of Area values as an immutable proto2 message, and
 * its ADAPTER converts it to and from the protobuf wire format. decode reads the tags into locals
 * and then builds the instance. The two encode methods write the fields in tag order, and
 * encodedSize predicts how many bytes they produce. redact drops unknown fields and redacts each
 * nested message. Unknown tags are kept as raw bytes, so they survive a decode followed by a
 * re-encode.
 */
package device.scan

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax.PROTO_2
import com.squareup.wire.`internal`.immutableCopyOf
import com.squareup.wire.internal.redactElements
import okio.ByteString

class AreasConfig(
  val geofencing_config: GeofencingConfig? = null,
  areas_to_track: List<Area> = emptyList(),
  unknownFields: ByteString = ByteString.EMPTY
) : Message<AreasConfig, Nothing>(ADAPTER, unknownFields) {
  /**
   * Stores a read-only copy, so the mutable list handed in by decode or by a caller cannot change
   * the message after construction.
   */
  val areas_to_track: List<Area> = immutableCopyOf("areas_to_track", areas_to_track)

  // This message has no builder.
  override fun newBuilder(): Nothing = throw AssertionError("Builders are not supported")

  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is AreasConfig) return false
    // Unknown fields take part in equality, so two messages with the same known fields but
    // different preserved bytes are not equal.
    if (unknownFields != other.unknownFields) return false
    if (geofencing_config != other.geofencing_config) return false
    if (areas_to_track != other.areas_to_track) return false
    return true
  }

  override fun hashCode(): Int {
    var result = super.hashCode
    // Zero marks the cached value as not yet computed, so a message whose hash really is zero
    // recomputes it on every call.
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + (geofencing_config?.hashCode() ?: 0)
      result = result * 37 + areas_to_track.hashCode()
      super.hashCode = result
    }
    return result
  }

  override fun toString(): String {
    val result = mutableListOf<String>()
    if (geofencing_config != null) result += """geofencing_config=$geofencing_config"""
    if (areas_to_track.isNotEmpty()) result += """areas_to_track=$areas_to_track"""
    return result.joinToString(prefix = "AreasConfig{", separator = ", ", postfix = "}")
  }

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<AreasConfig> = object : ProtoAdapter<AreasConfig>(
      FieldEncoding.LENGTH_DELIMITED, 
      AreasConfig::class, 
      "type.googleapis.com/co.solretra.sdk.model.AreasConfig", 
      PROTO_2, 
      null, 
      "remote_config.proto"
    ) {
      override fun encodedSize(value: AreasConfig): Int {
        var size = value.unknownFields.size
        size += GeofencingConfig.ADAPTER.encodedSizeWithTag(1, value.geofencing_config)
        // Each Area is sized as its own tag-2 entry, so an empty list adds nothing to the total.
        size += Area.ADAPTER.asRepeated().encodedSizeWithTag(2, value.areas_to_track)
        return size
      }

      override fun encode(writer: ProtoWriter, value: AreasConfig) {
        GeofencingConfig.ADAPTER.encodeWithTag(writer, 1, value.geofencing_config)
        Area.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.areas_to_track)
        writer.writeBytes(value.unknownFields)
      }

      override fun encode(writer: ReverseProtoWriter, value: AreasConfig) {
        writer.writeBytes(value.unknownFields)
        // The reverse writer fills its buffer from the end, so fields are written in descending
        // tag order with unknown fields first. The finished bytes then read tag 1, tag 2, unknown
        // bytes, the same layout as the forward encode.
        Area.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.areas_to_track)
        GeofencingConfig.ADAPTER.encodeWithTag(writer, 1, value.geofencing_config)
      }

      override fun redact(value: AreasConfig): AreasConfig = AreasConfig(
        geofencing_config = value.geofencing_config?.let(GeofencingConfig.ADAPTER::redact),
        areas_to_track = value.areas_to_track.redactElements(Area.ADAPTER),
        unknownFields = ByteString.EMPTY
      )

      override fun decode(reader: ProtoReader): AreasConfig {
        var geofencing_config: GeofencingConfig? = null
        val areas_to_track = mutableListOf<Area>()
        val unknownFields = reader.forEachTag{ tag -> when (tag) {
          // A repeated tag 1 replaces the earlier value rather than merging into it.
          1 -> geofencing_config = GeofencingConfig.ADAPTER.decode(reader)
          2 -> areas_to_track.add(Area.ADAPTER.decode(reader))
          else -> reader.readUnknownField(tag)
        }}
        return AreasConfig(
          geofencing_config = geofencing_config,
          areas_to_track = areas_to_track,
          unknownFields = unknownFields
        )
      }
    }
  }
}
