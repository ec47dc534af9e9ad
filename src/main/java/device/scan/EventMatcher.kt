/*
 * Describes an event matcher as an immutable protobuf message: an optional EventType and a
 * string-to-string map of required_properties, with Wire's adapter in the companion object turning
 * it into proto2 bytes and back. The map is encoded as repeated tag-2 entries through a lazily
 * built map adapter, and decode merges every such entry into one map. An EventType number the
 * decoder has no constant for does not fail the decode; it is kept in unknownFields, so it
 * survives a later re-encode while type reads as null. equals, hashCode and the encoders all read
 * the body-declared map field rather than the raw constructor argument.
 */
package device.scan

import app.model.EventType
import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import com.squareup.wire.internal.immutableCopyOf
import okio.ByteString

class EventMatcher(
  @field:JvmField
  val type: EventType? = null,
  required_properties: Map<String, String> = emptyMap(),
  unknownFields: ByteString = ByteString.EMPTY
) : Message<EventMatcher, Nothing>(ADAPTER, unknownFields) {
  /**
   * Declared in the body so the constructor argument passes through immutableCopyOf before
   * anything reads it; equals, hashCode, toString and the adapter use only this field.
   */
  @field:JvmField
  val required_properties: Map<String, String> =
      immutableCopyOf("required_properties", required_properties)

  override fun newBuilder(): Nothing = throw AssertionError()

  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is EventMatcher) return false
    if (unknownFields != other.unknownFields) return false
    if (type != other.type) return false
    if (required_properties != other.required_properties) return false
    return true
  }

  override fun hashCode(): Int {
    var result = hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + (type?.hashCode() ?: 0)
      result = result * 37 + required_properties.hashCode()
      hashCode = result
    }
    return result
  }

  override fun toString(): String {
    val result = mutableListOf<String>()
    if (type != null) result += """type=$type"""
    if (required_properties.isNotEmpty()) result += """required_properties=$required_properties"""
    return result.joinToString(prefix = "EventMatcher{", separator = ", ", postfix = "}")
  }

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<EventMatcher> = object : ProtoAdapter<EventMatcher>(
      FieldEncoding.LENGTH_DELIMITED, 
      EventMatcher::class, 
      "type.googleapis.com/co.solretra.sdk.model.EventMatcher", 
      Syntax.PROTO_2, 
      null, 
      "remote_config.proto"
    ) {
      // Built on first use and then shared by sizing, both encoders and decode; each map entry
      // goes on the wire as its own tag-2 record carrying a key and a value.
      private val required_propertiesAdapter: ProtoAdapter<Map<String, String>> by lazy {
        ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING)
      }

      override fun encodedSize(value: EventMatcher): Int {
        var size = value.unknownFields.size
        size += EventType.ADAPTER.encodedSizeWithTag(1, value.type)
        // An empty map adds nothing, just as a null type does, so an EventMatcher with neither
        // field set and no unknown bytes has size 0.
        size += required_propertiesAdapter.encodedSizeWithTag(2, value.required_properties)
        return size
      }

      override fun encode(writer: ProtoWriter, value: EventMatcher) {
        EventType.ADAPTER.encodeWithTag(writer, 1, value.type)
        required_propertiesAdapter.encodeWithTag(writer, 2, value.required_properties)
        writer.writeBytes(value.unknownFields)
      }

      override fun encode(writer: ReverseProtoWriter, value: EventMatcher) {
        writer.writeBytes(value.unknownFields)
        required_propertiesAdapter.encodeWithTag(writer, 2, value.required_properties)
        EventType.ADAPTER.encodeWithTag(writer, 1, value.type)
      }

      override fun decode(reader: ProtoReader): EventMatcher {
        var type: EventType? = null
        val required_properties = mutableMapOf<String, String>()
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            // An enum number with no matching constant throws EnumConstantNotFoundException;
            // catching it stores the raw number as a varint unknown field under tag 1, so type
            // stays null yet re-encoding writes the same number back.
            1 -> try {
              type = EventType.ADAPTER.decode(reader)
            } catch (e: EnumConstantNotFoundException) {
              reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
            }
            // Each tag-2 record decodes to a one-entry map and putAll folds it in; when a key
            // appears twice, the later record's value wins.
            2 -> required_properties.putAll(required_propertiesAdapter.decode(reader))
            else -> reader.readUnknownField(tag)
          }
        }
        return EventMatcher(
          type = type,
          required_properties = required_properties,
          unknownFields = unknownFields
        )
      }

      // Only the unknown bytes are dropped here, which also discards any unrecognised enum number
      // kept from decode; type and required_properties carry over as they are.
      override fun redact(value: EventMatcher): EventMatcher = EventMatcher(
        type = value.type,
        required_properties = value.required_properties,
        unknownFields = ByteString.EMPTY
      )
    }
  }
}
