/*
 * Describes a circle by an optional center point, an integer radius in meters and a geofence flag,
 * as an immutable proto2 message with a ProtoAdapter for the wire format. Every field is optional,
 * so null means the field was absent rather than holding a default value. decode collects tags 1
 * to 3 into locals, and both encoders emit them in tag order followed by unknown bytes.
 * encodedSize mirrors that output.
 */
package device.scan

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax.PROTO_2
import okio.ByteString

class Circle(
  val center: Coordinates2? = null,
  val radius_meters: Int? = null,
  val geofence_enabled: Boolean? = null,
  unknownFields: ByteString = ByteString.EMPTY
) : Message<Circle, Nothing>(ADAPTER, unknownFields) {
  // This message has no builder.
  override fun newBuilder(): Nothing = throw AssertionError("Builders are not supported")

  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is Circle) return false
    if (unknownFields != other.unknownFields) return false
    if (center != other.center) return false
    if (radius_meters != other.radius_meters) return false
    if (geofence_enabled != other.geofence_enabled) return false
    return true
  }

  override fun hashCode(): Int {
    var result = super.hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + (center?.hashCode() ?: 0)
      // Int.hashCode is the value itself, so a radius of 50 contributes 50 at this step. A null
      // radius and a radius of 0 both contribute 0, and equals still tells them apart.
      result = result * 37 + (radius_meters?.hashCode() ?: 0)
      result = result * 37 + (geofence_enabled?.hashCode() ?: 0)
      super.hashCode = result
    }
    return result
  }

  /**
   * Null fields are omitted, so a Circle with nothing set prints as Circle{}.
   */
  override fun toString(): String {
    val result = mutableListOf<String>()
    if (center != null) result += """center=$center"""
    if (radius_meters != null) result += """radius_meters=$radius_meters"""
    if (geofence_enabled != null) result += """geofence_enabled=$geofence_enabled"""
    return result.joinToString(prefix = "Circle{", separator = ", ", postfix = "}")
  }

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<Circle> = object : ProtoAdapter<Circle>(
      FieldEncoding.LENGTH_DELIMITED, 
      Circle::class, 
      "type.googleapis.com/co.solretra.sdk.model.Circle", 
      PROTO_2, 
      null, 
      "remote_config.proto"
    ) {
      override fun encodedSize(value: Circle): Int {
        var size = value.unknownFields.size
        size += Coordinates2.ADAPTER.encodedSizeWithTag(1, value.center)
        // As an int32 varint, a radius of 50 costs one key byte plus one value byte, 2 in total. A
        // negative radius is sign-extended to ten value bytes.
        size += ProtoAdapter.INT32.encodedSizeWithTag(2, value.radius_meters)
        size += ProtoAdapter.BOOL.encodedSizeWithTag(3, value.geofence_enabled)
        return size
      }

      override fun encode(writer: ProtoWriter, value: Circle) {
        Coordinates2.ADAPTER.encodeWithTag(writer, 1, value.center)
        ProtoAdapter.INT32.encodeWithTag(writer, 2, value.radius_meters)
        ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.geofence_enabled)
        writer.writeBytes(value.unknownFields)
      }

      override fun encode(writer: ReverseProtoWriter, value: Circle) {
        writer.writeBytes(value.unknownFields)
        // Fields go in reverse tag order because the reverse writer prepends, which leaves the
        // finished bytes in ascending tag order.
        ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.geofence_enabled)
        ProtoAdapter.INT32.encodeWithTag(writer, 2, value.radius_meters)
        Coordinates2.ADAPTER.encodeWithTag(writer, 1, value.center)
      }

      // Only the nested center is redacted. Radius and flag are copied unchanged, and unknown
      // fields are dropped.
      override fun redact(value: Circle): Circle = Circle(
        center = value.center?.let(Coordinates2.ADAPTER::redact),
        radius_meters = value.radius_meters,
        geofence_enabled = value.geofence_enabled,
        unknownFields = ByteString.EMPTY
      )

      override fun decode(reader: ProtoReader): Circle {
        var center: Coordinates2? = null
        var radius_meters: Int? = null
        var geofence_enabled: Boolean? = null
        val unknownFields = reader.forEachTag{ tag -> when (tag) {
          // Each occurrence overwrites the local, so the last tag-1 value read is the one kept.
          1 -> center = Coordinates2.ADAPTER.decode(reader)
          2 -> radius_meters = ProtoAdapter.INT32.decode(reader)
          3 -> geofence_enabled = ProtoAdapter.BOOL.decode(reader)
          else -> reader.readUnknownField(tag)
        }}
        return Circle(
          center = center,
          radius_meters = radius_meters,
          geofence_enabled = geofence_enabled,
          unknownFields = unknownFields
        )
      }
    }
  }
}
