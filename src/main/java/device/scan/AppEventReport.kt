/*
 * Holds one proto2 event report: an app state, a sequence number, an event time, an event type and
 * a string-to-string property map. The companion ADAPTER converts it to and from the protobuf wire
 * format. Instances are immutable, and since newBuilder always throws, changed values come from
 * copy. The adapter sizes, writes and reads fields 1 to 5. It keeps unrecognized tags in
 * unknownFields, so they survive a decode followed by a re-encode. equals and hashCode cover all
 * five fields plus unknownFields, while toString lists only the set fields.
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

/**
 * A single app event report.
 *
 * @param appState the app state associated with this event.
 * @param sequenceNumber the sequence number of this event.
 * @param eventTime the time this event occurred.
 * @param type the type of this event.
 * @param properties the properties describing the event.
 */
public class AppEventReport(
  public val appState: AppState? = null,
  public val sequenceNumber: Long? = null,
  public val eventTime: Timestamp? = null,
  public val type: EventType? = null,
  properties: Map<String, String> = emptyMap(),
  unknownFields: ByteString = ByteString.EMPTY,
) : Message<AppEventReport, Nothing>(ADAPTER, unknownFields) {
  /**
   * The map is stored as a read-only copy made by Wire's immutableCopyOf, so later edits to the
   * map passed in do not change this message.
   */
  @field:JvmField
  public val properties: Map<String, String> = immutableCopyOf("properties", properties)

  /**
   * Builder-style editing is not supported and this always throws, so derive a changed message
   * with copy instead.
   */
  public override fun newBuilder(): Nothing =
      throw AssertionError("Builders are not available for AppEventReport")

  public override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is AppEventReport) return false
    // Unknown fields take part in equality, so two reports with the same known fields but
    // different preserved unrecognized bytes are not equal.
    if (unknownFields != other.unknownFields) return false
    if (appState != other.appState) return false
    if (sequenceNumber != other.sequenceNumber) return false
    if (eventTime != other.eventTime) return false
    if (type != other.type) return false
    if (properties != other.properties) return false
    return true
  }

  public override fun hashCode(): Int {
    // The hash is cached in the base Message, where 0 means not yet computed, so a combined hash
    // that happens to be 0 is recomputed on every call. Each step multiplies by 37 and adds the
    // next field's hash, and a null field adds 0.
    var result = super.hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + (appState?.hashCode() ?: 0)
      result = result * 37 + (sequenceNumber?.hashCode() ?: 0)
      result = result * 37 + (eventTime?.hashCode() ?: 0)
      result = result * 37 + (type?.hashCode() ?: 0)
      result = result * 37 + properties.hashCode()
      super.hashCode = result
    }
    return result
  }

  public override fun toString(): String {
    val result = mutableListOf<String>()
    if (appState != null) result += """app_state=$appState"""
    if (sequenceNumber != null) result += """sequence_number=$sequenceNumber"""
    if (eventTime != null) result += """event_time=$eventTime"""
    if (type != null) result += """type=$type"""
    // Null fields and an empty property map are left out, so AppEventReport(sequenceNumber = 7)
    // prints as AppEventReport{sequence_number=7}.
    if (!properties.isEmpty()) result += """properties=$properties"""
    return result.joinToString(prefix = "AppEventReport{", separator = ", ", postfix = "}")
  }

  /**
   * Each argument defaults to the current value, so copy(type = t) keeps every other field,
   * including unknownFields.
   */
  public fun copy(
    appState: AppState? = this.appState,
    sequenceNumber: Long? = this.sequenceNumber,
    eventTime: Timestamp? = this.eventTime,
    type: EventType? = this.type,
    properties: Map<String, String> = this.properties,
    unknownFields: ByteString = this.unknownFields,
  ): AppEventReport = AppEventReport(appState, sequenceNumber, eventTime, type, properties,
      unknownFields)

  public companion object {
    @JvmField
    public val ADAPTER: ProtoAdapter<AppEventReport> = object : ProtoAdapter<AppEventReport>(
      FieldEncoding.LENGTH_DELIMITED, 
      AppEventReport::class, 
      "type.googleapis.com/co.solretra.sdk.model.AppEventReport", 
      Syntax.PROTO_2, 
      null, 
      "device_scan.proto"
    ) {
      // This is the map adapter for field 5, created on first use. Each map entry goes on the wire
      // as its own tagged entry holding a string key and a string value.
      private val propertiesAdapter: ProtoAdapter<Map<String, String>> by lazy { newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING) }

      public override fun encodedSize(`value`: AppEventReport): Int {
        // The size starts from the byte length of the preserved unknown fields, then adds each
        // field's tag-plus-payload size, with a null field adding nothing.
        var size = value.unknownFields.size
        size += AppState.ADAPTER.encodedSizeWithTag(1, value.appState)
        size += ProtoAdapter.INT64.encodedSizeWithTag(2, value.sequenceNumber)
        size += Timestamp.ADAPTER.encodedSizeWithTag(3, value.eventTime)
        size += EventType.ADAPTER.encodedSizeWithTag(4, value.type)
        size += propertiesAdapter.encodedSizeWithTag(5, value.properties)
        return size
      }

      public override fun encode(writer: ProtoWriter, `value`: AppEventReport) {
        AppState.ADAPTER.encodeWithTag(writer, 1, value.appState)
        ProtoAdapter.INT64.encodeWithTag(writer, 2, value.sequenceNumber)
        Timestamp.ADAPTER.encodeWithTag(writer, 3, value.eventTime)
        EventType.ADAPTER.encodeWithTag(writer, 4, value.type)
        propertiesAdapter.encodeWithTag(writer, 5, value.properties)
        writer.writeBytes(value.unknownFields)
      }

      // The reverse writer fills its output from the end, so fields are written here in the
      // opposite order, unknown fields first. This yields the same byte layout as the forward
      // encode: fields 1 to 5 followed by unknown fields.
      public override fun encode(writer: ReverseProtoWriter, value: AppEventReport) {
        writer.writeBytes(value.unknownFields)
        propertiesAdapter.encodeWithTag(writer, 5, value.properties)
        EventType.ADAPTER.encodeWithTag(writer, 4, value.type)
        Timestamp.ADAPTER.encodeWithTag(writer, 3, value.eventTime)
        ProtoAdapter.INT64.encodeWithTag(writer, 2, value.sequenceNumber)
        AppState.ADAPTER.encodeWithTag(writer, 1, value.appState)
      }

      public override fun decode(reader: ProtoReader): AppEventReport {
        var appState: AppState? = null
        var sequenceNumber: Long? = null
        var eventTime: Timestamp? = null
        var type: EventType? = null
        val properties = mutableMapOf<String, String>()
        // forEachTag walks every tag and returns the bytes collected by readUnknownField or
        // addUnknownField. A field seen twice keeps its last value, except properties, which
        // accumulate.
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            1 -> appState = AppState.ADAPTER.decode(reader)
            2 -> sequenceNumber = ProtoAdapter.INT64.decode(reader)
            3 -> eventTime = Timestamp.ADAPTER.decode(reader)
            // An enum number this code does not know is not fatal. It is kept as a varint unknown
            // field, so type stays null but the raw number is written back out on encode.
            4 -> try {
              type = EventType.ADAPTER.decode(reader)
            } catch (e: ProtoAdapter.EnumConstantNotFoundException) {
              reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
            }
            // Each wire entry decodes to a one-entry map that is merged into the result, so a
            // repeated key keeps the last value read.
            5 -> properties += propertiesAdapter.decode(reader)
            else -> reader.readUnknownField(tag)
          }
        }
        return AppEventReport(
          appState = appState,
          sequenceNumber = sequenceNumber,
          eventTime = eventTime,
          type = type,
          properties = properties,
          unknownFields = unknownFields
        )
      }

      // Nested messages go through their own adapters' redact and unknown fields are dropped,
      // while sequenceNumber, type and properties are kept unchanged.
      public override fun redact(`value`: AppEventReport): AppEventReport = value.copy(
        appState = value.appState?.let(AppState.ADAPTER::redact),
        eventTime = value.eventTime?.let(Timestamp.ADAPTER::redact),
        unknownFields = ByteString.EMPTY
      )
    }
  }
}
