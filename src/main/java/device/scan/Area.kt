/*
 * Holds an area record of four optional fields (an id, two Boolean settings and a nested Circle)
 * as an immutable protobuf message, and converts it to and from the proto2 wire format through the
 * Wire adapter kept in its companion object. A field left null is absent on the wire: sizing and
 * both encoders skip it, and decode leaves it null when its tag never shows up. Tags the decoder
 * does not recognise are kept in unknownFields and written back after the known fields, so a
 * decode followed by an encode keeps them. Redaction drops those unknown bytes and redacts the
 * nested Circle.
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

class Area(
  @field:JvmField
  val id: String? = null,
  @field:JvmField
  val fast_scan: Boolean? = null,
  @field:JvmField
  val realtime_upload: Boolean? = null,
  @field:JvmField
  val circle: Circle? = null,
  unknownFields: ByteString = ByteString.EMPTY
) : Message<Area, Nothing>(ADAPTER, unknownFields) {
  /**
   * Always throws, so there is no builder path; every instance comes from the constructor or from
   * the adapter's decode.
   */
  override fun newBuilder(): Nothing = throw AssertionError()

  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is Area) return false
    if (unknownFields != other.unknownFields) return false
    if (id != other.id) return false
    if (fast_scan != other.fast_scan) return false
    if (realtime_upload != other.realtime_upload) return false
    if (circle != other.circle) return false
    return true
  }

  override fun hashCode(): Int {
    // The cached value lives in the Message base, and 0 means not yet computed, so a message whose
    // hash happens to come out as 0 is simply recomputed on each call with the same result;
    // caching is sound because every field is a val.
    var result = hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + (id?.hashCode() ?: 0)
      result = result * 37 + (fast_scan?.hashCode() ?: 0)
      result = result * 37 + (realtime_upload?.hashCode() ?: 0)
      result = result * 37 + (circle?.hashCode() ?: 0)
      hashCode = result
    }
    return result
  }

  override fun toString(): String {
    val result = mutableListOf<String>()
    // Null fields are left out, so an Area with nothing set prints as Area{}; only the id text
    // goes through sanitize, while the flags and the Circle print as they are.
    if (id != null) result += """id=${sanitize(id)}"""
    if (fast_scan != null) result += """fast_scan=$fast_scan"""
    if (realtime_upload != null) result += """realtime_upload=$realtime_upload"""
    if (circle != null) result += """circle=$circle"""
    return result.joinToString(prefix = "Area{", separator = ", ", postfix = "}")
  }

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<Area> = object : ProtoAdapter<Area>(
      FieldEncoding.LENGTH_DELIMITED, 
      Area::class, 
      "type.googleapis.com/co.solretra.sdk.model.Area", 
      Syntax.PROTO_2, 
      null, 
      "remote_config.proto"
    ) {
      // A null field adds 0 here; for example id "abc" alone costs 1 tag byte, 1 length byte and 3
      // bytes of text, so 5 bytes plus any unknown bytes.
      override fun encodedSize(value: Area): Int {
        var size = value.unknownFields.size
        size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.id)
        size += ProtoAdapter.BOOL.encodedSizeWithTag(2, value.fast_scan)
        size += ProtoAdapter.BOOL.encodedSizeWithTag(3, value.realtime_upload)
        size += Circle.ADAPTER.encodedSizeWithTag(4, value.circle)
        return size
      }

      override fun encode(writer: ProtoWriter, value: Area) {
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.id)
        ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.fast_scan)
        ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.realtime_upload)
        Circle.ADAPTER.encodeWithTag(writer, 4, value.circle)
        writer.writeBytes(value.unknownFields)
      }

      // ReverseProtoWriter fills its buffer from the end, so fields go in from tag 4 down to tag 1
      // after the unknown bytes, and the finished bytes match the forward encoder's layout.
      override fun encode(writer: ReverseProtoWriter, value: Area) {
        writer.writeBytes(value.unknownFields)
        Circle.ADAPTER.encodeWithTag(writer, 4, value.circle)
        ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.realtime_upload)
        ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.fast_scan)
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.id)
      }

      override fun decode(reader: ProtoReader): Area {
        var id: String? = null
        var fast_scan: Boolean? = null
        var realtime_upload: Boolean? = null
        var circle: Circle? = null
        // If a tag repeats in the input, the later value replaces the earlier one, including a
        // whole second Circle on tag 4.
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            1 -> id = ProtoAdapter.STRING.decode(reader)
            2 -> fast_scan = ProtoAdapter.BOOL.decode(reader)
            3 -> realtime_upload = ProtoAdapter.BOOL.decode(reader)
            4 -> circle = Circle.ADAPTER.decode(reader)
            else -> reader.readUnknownField(tag)
          }
        }
        return Area(
          id = id,
          fast_scan = fast_scan,
          realtime_upload = realtime_upload,
          circle = circle,
          unknownFields = unknownFields
        )
      }

      // Unknown bytes are emptied and the Circle is passed to its own redact; id and both flags
      // are copied across unchanged.
      override fun redact(value: Area): Area = Area(
        id = value.id,
        fast_scan = value.fast_scan,
        realtime_upload = value.realtime_upload,
        circle = value.circle?.let(Circle.ADAPTER::redact),
        unknownFields = ByteString.EMPTY
      )
    }
  }
}
