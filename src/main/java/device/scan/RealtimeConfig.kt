/*
 * Groups two optional age limits in milliseconds with a list of EventMatcher entries into an
 * immutable proto2 message, and its ADAPTER handles the protobuf encoding. The limits are int64
 * fields 1 and 2, while the list is stored as a read-only copy and encoded as one tag-3 entry per
 * matcher. decode appends matchers in wire order, so the list keeps the order in which they were
 * sent. redact redacts each matcher and drops unknown fields.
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
import com.squareup.wire.`internal`.redactElements
import okio.ByteString

class RealtimeConfig(
  val max_sample_data_age_millis: Long? = null,
  val max_sample_age_millis: Long? = null,
  realtime_events: List<EventMatcher> = emptyList(),
  unknownFields: ByteString = ByteString.EMPTY
) : Message<RealtimeConfig, Nothing>(ADAPTER, unknownFields) {
  /**
   * Copying here means the mutable list built in decode cannot alter the message afterwards. This
   * copy is the list that equals, hashCode and toString read.
   */
  val realtime_events: List<EventMatcher> = immutableCopyOf("realtime_events", realtime_events)

  // This message has no builder.
  override fun newBuilder(): Nothing = throw AssertionError("Builders are not supported")

  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is RealtimeConfig) return false
    if (unknownFields != other.unknownFields) return false
    if (max_sample_data_age_millis != other.max_sample_data_age_millis) return false
    if (max_sample_age_millis != other.max_sample_age_millis) return false
    // List equality is order-sensitive, so the same matchers in a different order make the
    // messages unequal.
    if (realtime_events != other.realtime_events) return false
    return true
  }

  override fun hashCode(): Int {
    var result = super.hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + (max_sample_data_age_millis?.hashCode() ?: 0)
      result = result * 37 + (max_sample_age_millis?.hashCode() ?: 0)
      // An empty list still contributes its own hash. An empty list and an absent one cannot be
      // told apart, since both default to emptyList().
      result = result * 37 + realtime_events.hashCode()
      super.hashCode = result
    }
    return result
  }

  override fun toString(): String {
    val result = mutableListOf<String>()
    if (max_sample_data_age_millis != null) result +=
        """max_sample_data_age_millis=$max_sample_data_age_millis"""
    if (max_sample_age_millis != null) result +=
        """max_sample_age_millis=$max_sample_age_millis"""
    // An empty list is left out of the printout, just like a null scalar.
    if (realtime_events.isNotEmpty()) result += """realtime_events=$realtime_events"""
    return result.joinToString(prefix = "RealtimeConfig{", separator = ", ", postfix = "}")
  }

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<RealtimeConfig> = object : ProtoAdapter<RealtimeConfig>(
      FieldEncoding.LENGTH_DELIMITED, 
      RealtimeConfig::class, 
      "type.googleapis.com/co.solretra.sdk.model.RealtimeConfig", 
      PROTO_2, 
      null, 
      "remote_config.proto"
    ) {
      override fun encodedSize(value: RealtimeConfig): Int {
        var size = value.unknownFields.size
        size += ProtoAdapter.INT64.encodedSizeWithTag(1, value.max_sample_data_age_millis)
        size += ProtoAdapter.INT64.encodedSizeWithTag(2, value.max_sample_age_millis)
        // The size is the sum over all matchers, each with its own key and length prefix, so three
        // matchers mean three tag-3 entries.
        size += EventMatcher.ADAPTER.asRepeated().encodedSizeWithTag(3, value.realtime_events)
        return size
      }

      override fun encode(writer: ProtoWriter, value: RealtimeConfig) {
        ProtoAdapter.INT64.encodeWithTag(writer, 1, value.max_sample_data_age_millis)
        ProtoAdapter.INT64.encodeWithTag(writer, 2, value.max_sample_age_millis)
        EventMatcher.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.realtime_events)
        writer.writeBytes(value.unknownFields)
      }

      override fun encode(writer: ReverseProtoWriter, value: RealtimeConfig) {
        writer.writeBytes(value.unknownFields)
        // Matchers are written before the scalar fields because the reverse writer prepends. The
        // final bytes then read field 1, field 2, the matchers, then unknown bytes.
        EventMatcher.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.realtime_events)
        ProtoAdapter.INT64.encodeWithTag(writer, 2, value.max_sample_age_millis)
        ProtoAdapter.INT64.encodeWithTag(writer, 1, value.max_sample_data_age_millis)
      }

      override fun redact(value: RealtimeConfig) = RealtimeConfig(
        max_sample_data_age_millis = value.max_sample_data_age_millis,
        max_sample_age_millis = value.max_sample_age_millis,
        realtime_events = value.realtime_events.redactElements(EventMatcher.ADAPTER),
        unknownFields = ByteString.EMPTY
      )

      override fun decode(reader: ProtoReader): RealtimeConfig {
        var max_sample_data_age_millis: Long? = null
        var max_sample_age_millis: Long? = null
        val realtime_events = mutableListOf<EventMatcher>()
        val unknownFields = reader.forEachTag{ tag -> when (tag) {
          1 -> max_sample_data_age_millis = ProtoAdapter.INT64.decode(reader)
          2 -> max_sample_age_millis = ProtoAdapter.INT64.decode(reader)
          // Each tag-3 occurrence adds one matcher, whereas a later occurrence of scalar tag 1 or
          // 2 overwrites the earlier value.
          3 -> realtime_events.add(EventMatcher.ADAPTER.decode(reader))
          else -> reader.readUnknownField(tag)
        }}
        return RealtimeConfig(
          max_sample_data_age_millis = max_sample_data_age_millis,
          max_sample_age_millis = max_sample_age_millis,
          realtime_events = realtime_events,
          unknownFields = unknownFields
        )
      }
    }
  }
}
