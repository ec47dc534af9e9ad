/*
 * Defines a proto2 message for one geofence transition event: app state, a 64-bit sequence number,
 * event time, transition kind, provider, a repeated list of area ids and a position sample. It
 * also holds the Wire ProtoAdapter for this message. The adapter writes each field under its tag
 * for both forward and reverse writers. Its decoder rebuilds the message from tags in any order,
 * appends every tag-6 string to area_ids, and keeps unknown tags and unrecognised enum numbers as
 * unknownFields. area_ids is frozen into an immutable list at construction, and redact strips the
 * nested app state, the position sample and the unknown bytes.
 */
package app.model

import com.squareup.wire.EnumAdapter
import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import com.squareup.wire.WireEnum
import com.squareup.wire.WireField
import com.squareup.wire.`internal`.immutableCopyOf
import com.squareup.wire.`internal`.sanitize
import device.scan.AppState
import device.scan.PositionSample
import device.scan.Timestamp
import okio.ByteString

/**
 * Scalar and message fields default to null, while area_ids defaults to an empty list. The
 * area_ids constructor parameter is not itself a property; it is copied into the property declared
 * in the class body.
 */
class GeofenceEventReport(
  @field:WireField(
    tag = 1,
    adapter = "co.solretra.sdk.model.AppState#ADAPTER",
    schemaIndex = 0,
  )
  val app_state: AppState? = null,
  @field:WireField(
    tag = 2,
    adapter = "com.squareup.wire.ProtoAdapter#INT64",
    schemaIndex = 1,
  )
  val sequence_number: Long? = null,
  @field:WireField(
    tag = 3,
    adapter = "co.solretra.sdk.model.Timestamp#ADAPTER",
    schemaIndex = 2,
  )
  val event_time: Timestamp? = null,
  @field:WireField(
    tag = 4,
    adapter = "co.solretra.sdk.model.GeofenceEventReport${'$'}Transition#ADAPTER",
    schemaIndex = 3,
  )
  val type: Transition? = null,
  @field:WireField(
    tag = 5,
    adapter = "co.solretra.sdk.model.GeofenceEventReport${'$'}Provider#ADAPTER",
    schemaIndex = 4,
  )
  val geofence_provider: Provider? = null,
  area_ids: List<String> = emptyList(),
  @field:WireField(
    tag = 7,
    adapter = "co.solretra.sdk.model.PositionSample#ADAPTER",
    schemaIndex = 6,
  )
  val position_sample: PositionSample? = null,
  unknownFields: ByteString = ByteString.EMPTY,
) : Message<GeofenceEventReport, Nothing>(ADAPTER, unknownFields) {
  /**
   * The REPEATED label makes each list element a separate tag-6 entry rather than one packed
   * value, since protobuf packs only numeric scalars, not strings.
   */
  @field:WireField(
    tag = 6,
    adapter = "com.squareup.wire.ProtoAdapter#STRING",
    label = WireField.Label.REPEATED,
    schemaIndex = 5,
  )
  /**
   * Takes a read-only snapshot, so later mutation of the caller's list, such as the mutable list
   * built in decode, does not change the message.
   */
  val area_ids: List<String> = immutableCopyOf("area_ids", area_ids)

  // Builders are not generated for this message.
  override fun newBuilder(): Nothing = throw AssertionError()

  /**
   * List comparison is element-wise and order-sensitive, so ["a", "b"] and ["b", "a"] make two
   * messages unequal.
   */
  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is GeofenceEventReport) return false
    if (unknownFields != other.unknownFields) return false
    if (app_state != other.app_state) return false
    if (sequence_number != other.sequence_number) return false
    if (event_time != other.event_time) return false
    if (type != other.type) return false
    if (geofence_provider != other.geofence_provider) return false
    if (area_ids != other.area_ids) return false
    if (position_sample != other.position_sample) return false
    return true
  }

  /**
   * Cached in the inherited hashCode property and recomputed whenever the stored value is 0. An
   * empty area_ids contributes the empty list's hash of 1 rather than 0.
   */
  override fun hashCode(): Int {
    var result = hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + app_state.hashCode()
      result = result * 37 + sequence_number.hashCode()
      result = result * 37 + event_time.hashCode()
      result = result * 37 + type.hashCode()
      result = result * 37 + geofence_provider.hashCode()
      result = result * 37 + area_ids.hashCode()
      result = result * 37 + position_sample.hashCode()
      hashCode = result
    }
    return result
  }

  /**
   * An empty area_ids list is omitted just like a null field. The whole list is passed through
   * sanitize in one call.
   */
  override fun toString(): String {
    val result = mutableListOf<String>()
    if (app_state != null) result += """app_state=$app_state"""
    if (sequence_number != null) result += """sequence_number=$sequence_number"""
    if (event_time != null) result += """event_time=$event_time"""
    if (type != null) result += """type=$type"""
    if (geofence_provider != null) result += """geofence_provider=$geofence_provider"""
    if (area_ids.isNotEmpty()) result += """area_ids=${sanitize(area_ids)}"""
    if (position_sample != null) result += """position_sample=$position_sample"""
    return result.joinToString(prefix = "GeofenceEventReport{", separator = ", ", postfix = "}")
  }

  /**
   * A list passed here goes through the constructor, so it is snapshotted again into an immutable
   * list.
   */
  fun copy(
    app_state: AppState? = this.app_state,
    sequence_number: Long? = this.sequence_number,
    event_time: Timestamp? = this.event_time,
    type: Transition? = this.type,
    geofence_provider: Provider? = this.geofence_provider,
    area_ids: List<String> = this.area_ids,
    position_sample: PositionSample? = this.position_sample,
    unknownFields: ByteString = this.unknownFields,
  ): GeofenceEventReport = GeofenceEventReport(app_state, sequence_number, event_time, type,
      geofence_provider, area_ids, position_sample, unknownFields)

  /**
   * The wire numbers are 1 to 3; 0 or any number above 3 has no constant.
   */
  enum class Transition(
    override val value: Int,
  ) : WireEnum {
    ENTER(1),
    EXIT(2),
    DWELL(3),
    ;

    companion object {
      @JvmField
      val ADAPTER: ProtoAdapter<Transition> = object : EnumAdapter<Transition>(
        Transition::class,
        Syntax.PROTO_2,
        null
      ) {
        // Any other number yields null, which leads decode to store the raw number as an unknown
        // field instead of failing.
        override fun fromValue(`value`: Int): Transition? = when (value) {
          1 -> ENTER
          2 -> EXIT
          3 -> DWELL
          else -> null
        }
      }
    }
  }

  /**
   * Each provider's value is the number written on the wire, not its ordinal.
   */
  enum class Provider(
    override val value: Int,
  ) : WireEnum {
    GMS(1),
    HMS(2),
    ;

    companion object {
      @JvmField
      val ADAPTER: ProtoAdapter<Provider> = object : EnumAdapter<Provider>(
        Provider::class,
        Syntax.PROTO_2,
        null
      ) {
        // Only 1 and 2 map to constants, and the null for anything else is handled the same way as
        // for Transition.
        override fun fromValue(`value`: Int): Provider? = when (value) {
          1 -> GMS
          2 -> HMS
          else -> null
        }
      }
    }
  }

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<GeofenceEventReport> = object : ProtoAdapter<GeofenceEventReport>(
      FieldEncoding.LENGTH_DELIMITED, 
      GeofenceEventReport::class, 
      "type.googleapis.com/co.solretra.sdk.model.GeofenceEventReport",
      Syntax.PROTO_2, 
      null, 
      "device_scan.proto"
    ) {
      // For area_ids, the repeated adapter counts one tag-and-length entry per element. Two ids of
      // 3 bytes each add 2 × (1 tag byte + 1 length byte + 3) = 10 bytes, and an empty list adds
      // 0.
      override fun encodedSize(`value`: GeofenceEventReport): Int {
        var size = value.unknownFields.size
        size += AppState.ADAPTER.encodedSizeWithTag(1, value.app_state)
        // INT64 is encoded as a varint, so a negative sequence number takes 10 bytes while small
        // positive values take 1.
        size += ProtoAdapter.INT64.encodedSizeWithTag(2, value.sequence_number)
        size += Timestamp.ADAPTER.encodedSizeWithTag(3, value.event_time)
        size += GeofenceEventReport.Transition.ADAPTER.encodedSizeWithTag(4, value.type)
        size +=
            GeofenceEventReport.Provider.ADAPTER.encodedSizeWithTag(5, value.geofence_provider)
        size += ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(6, value.area_ids)
        size += PositionSample.ADAPTER.encodedSizeWithTag(7, value.position_sample)
        return size
      }

      // Fields go out in tag order. Each one is skipped when null or, for area_ids, when empty,
      // and the unknown bytes are appended after them.
      override fun encode(writer: ProtoWriter, `value`: GeofenceEventReport) {
        AppState.ADAPTER.encodeWithTag(writer, 1, value.app_state)
        ProtoAdapter.INT64.encodeWithTag(writer, 2, value.sequence_number)
        Timestamp.ADAPTER.encodeWithTag(writer, 3, value.event_time)
        GeofenceEventReport.Transition.ADAPTER.encodeWithTag(writer, 4, value.type)
        GeofenceEventReport.Provider.ADAPTER.encodeWithTag(writer, 5, value.geofence_provider)
        ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 6, value.area_ids)
        PositionSample.ADAPTER.encodeWithTag(writer, 7, value.position_sample)
        writer.writeBytes(value.unknownFields)
      }

      // Mirrors the forward encode in reverse step order because ReverseProtoWriter prepends,
      // which yields the same final byte sequence.
      override fun encode(writer: ReverseProtoWriter, `value`: GeofenceEventReport) {
        writer.writeBytes(value.unknownFields)
        PositionSample.ADAPTER.encodeWithTag(writer, 7, value.position_sample)
        ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 6, value.area_ids)
        GeofenceEventReport.Provider.ADAPTER.encodeWithTag(writer, 5, value.geofence_provider)
        GeofenceEventReport.Transition.ADAPTER.encodeWithTag(writer, 4, value.type)
        Timestamp.ADAPTER.encodeWithTag(writer, 3, value.event_time)
        ProtoAdapter.INT64.encodeWithTag(writer, 2, value.sequence_number)
        AppState.ADAPTER.encodeWithTag(writer, 1, value.app_state)
      }

      // area_ids starts as a mutable list so tag-6 entries can be appended as they arrive; the
      // constructor then freezes it. Other fields start at null, and a repeated singular tag keeps
      // its last value.
      override fun decode(reader: ProtoReader): GeofenceEventReport {
        var app_state: AppState? = null
        var sequence_number: Long? = null
        var event_time: Timestamp? = null
        var type: GeofenceEventReport.Transition? = null
        var geofence_provider: GeofenceEventReport.Provider? = null
        val area_ids = mutableListOf<String>()
        var position_sample: PositionSample? = null
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            1 -> app_state = AppState.ADAPTER.decode(reader)
            2 -> sequence_number = ProtoAdapter.INT64.decode(reader)
            3 -> event_time = Timestamp.ADAPTER.decode(reader)
            // An unknown transition number is kept as a tag-4 varint unknown field, and type stays
            // null.
            4 -> try {
              type = GeofenceEventReport.Transition.ADAPTER.decode(reader)
            } catch (e: ProtoAdapter.EnumConstantNotFoundException) {
              reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
            }
            // An unknown provider number is kept the same way, under tag 5, and geofence_provider
            // stays null.
            5 -> try {
              geofence_provider = GeofenceEventReport.Provider.ADAPTER.decode(reader)
            } catch (e: ProtoAdapter.EnumConstantNotFoundException) {
              reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
            }
            // Each occurrence adds one element, so the ids keep the order in which they appear in
            // the input.
            6 -> area_ids.add(ProtoAdapter.STRING.decode(reader))
            7 -> position_sample = PositionSample.ADAPTER.decode(reader)
            else -> reader.readUnknownField(tag)
          }
        }
        return GeofenceEventReport(
          app_state = app_state,
          sequence_number = sequence_number,
          event_time = event_time,
          type = type,
          geofence_provider = geofence_provider,
          area_ids = area_ids,
          position_sample = position_sample,
          unknownFields = unknownFields
        )
      }

      // Only the nested app state and position sample are redacted, and the unknown bytes are
      // dropped. event_time, sequence_number, both enums and area_ids pass through unchanged.
      override fun redact(`value`: GeofenceEventReport): GeofenceEventReport = value.copy(
        app_state = value.app_state?.let(AppState.ADAPTER::redact),
        position_sample = value.position_sample?.let(PositionSample.ADAPTER::redact),
        unknownFields = ByteString.EMPTY
      )
    }
  }
}
