/*
 * Carries the parameters of a location request as an immutable proto2 message: a priority, two
 * intervals, a minimum displacement in meters and a wait-for-accuracy flag. The companion ADAPTER
 * sizes and encodes the five optional fields in tag order. Its decoder fills them by tag, keeping
 * unrecognised tags and unknown priority numbers in unknownFields so they are written back.
 * Priority's number mapping sits in one companion fromValue that the enum adapter reuses.
 * newBuilder throws, so the constructor is the only way to build one.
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
import com.squareup.wire.Syntax.PROTO_2
import com.squareup.wire.WireEnum
import okio.ByteString

class FusedPositionRequest(
  val priority: Priority? = null,
  val interval: Long? = null,
  val fastest_interval: Long? = null,
  val smallest_displacement_meters: Float? = null,
  val wait_for_accurate_location: Boolean? = null,
  unknownFields: ByteString = ByteString.EMPTY
) : Message<FusedPositionRequest, Nothing>(ADAPTER, unknownFields) {
  // This message has no builder.
  override fun newBuilder(): Nothing = throw UnsupportedOperationException()

  /**
   * All five fields and the unknown bytes must match; the unknown bytes are compared first.
   */
  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is FusedPositionRequest) return false
    if (unknownFields != other.unknownFields) return false
    if (priority != other.priority) return false
    if (interval != other.interval) return false
    if (fastest_interval != other.fastest_interval) return false
    if (smallest_displacement_meters != other.smallest_displacement_meters) return false
    if (wait_for_accurate_location != other.wait_for_accurate_location) return false
    return true
  }

  /**
   * Caches the hash in the base class field with zero meaning uncomputed, so a real zero hash is
   * recomputed each call; nulls add 0 and each step multiplies by 37.
   */
  override fun hashCode(): Int {
    var result = super.hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + (priority?.hashCode() ?: 0)
      result = result * 37 + (interval?.hashCode() ?: 0)
      result = result * 37 + (fastest_interval?.hashCode() ?: 0)
      result = result * 37 + (smallest_displacement_meters?.hashCode() ?: 0)
      result = result * 37 + (wait_for_accurate_location?.hashCode() ?: 0)
      super.hashCode = result
    }
    return result
  }

  /**
   * Lists only non-null fields in declaration order; with none set it prints
   * FusedPositionRequest{}.
   */
  override fun toString(): String {
    val result = mutableListOf<String>()
    if (priority != null) result += """priority=$priority"""
    if (interval != null) result += """interval=$interval"""
    if (fastest_interval != null) result += """fastest_interval=$fastest_interval"""
    if (smallest_displacement_meters != null) result +=
        """smallest_displacement_meters=$smallest_displacement_meters"""
    if (wait_for_accurate_location != null) result +=
        """wait_for_accurate_location=$wait_for_accurate_location"""
    return result.joinToString(prefix = "FusedPositionRequest{", separator = ", ", postfix = "}")
  }

  /**
   * Location request priority.
   */
  enum class Priority(
    override val value: Int
  ) : WireEnum {
    BALANCED_POWER_ACCURACY(1),
    HIGH_ACCURACY(2),
    LOW_POWER(3),
    NO_POWER(4),
    HD_ACCURACY(5),
    INDOOR(6),
    ;

    companion object {
      @JvmField
      val ADAPTER: ProtoAdapter<Priority> = object : EnumAdapter<Priority>(
        Priority::class, 
        Syntax.PROTO_2, 
        null
      ) {
        // Delegates to the companion fromValue, so the adapter and other callers share one
        // mapping.
        override fun fromValue(value: Int): Priority? = Priority.fromValue(value)
      }

      /**
       * Returns null rather than throwing for numbers outside 1 to 6, such as 0 or 7.
       */
      fun fromValue(value: Int): Priority? = when (value) {
        1 -> BALANCED_POWER_ACCURACY
        2 -> HIGH_ACCURACY
        3 -> LOW_POWER
        4 -> NO_POWER
        5 -> HD_ACCURACY
        6 -> INDOOR
        else -> null
      }
    }
  }

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<FusedPositionRequest> = object :
        ProtoAdapter<FusedPositionRequest>(
      FieldEncoding.LENGTH_DELIMITED, 
      FusedPositionRequest::class, 
      "type.googleapis.com/co.solretra.sdk.model.FusedPositionRequest", 
      PROTO_2, 
      null, 
      "remote_config.proto"
    ) {
      // INT64 is a varint, so interval 10000 costs a key byte plus 2 bytes, while any negative
      // value costs 10 plus the key. The float is fixed at 4 bytes plus a key, and BOOL or an enum
      // number below 128 costs 2.
      override fun encodedSize(value: FusedPositionRequest): Int {
        var size = value.unknownFields.size
        size += Priority.ADAPTER.encodedSizeWithTag(1, value.priority)
        size += ProtoAdapter.INT64.encodedSizeWithTag(2, value.interval)
        size += ProtoAdapter.INT64.encodedSizeWithTag(3, value.fastest_interval)
        size += ProtoAdapter.FLOAT.encodedSizeWithTag(4, value.smallest_displacement_meters)
        size += ProtoAdapter.BOOL.encodedSizeWithTag(5, value.wait_for_accurate_location)
        return size
      }

      override fun encode(writer: ProtoWriter, value: FusedPositionRequest) {
        Priority.ADAPTER.encodeWithTag(writer, 1, value.priority)
        ProtoAdapter.INT64.encodeWithTag(writer, 2, value.interval)
        ProtoAdapter.INT64.encodeWithTag(writer, 3, value.fastest_interval)
        ProtoAdapter.FLOAT.encodeWithTag(writer, 4, value.smallest_displacement_meters)
        ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.wait_for_accurate_location)
        writer.writeBytes(value.unknownFields)
      }

      // The reverse writer fills from the end, so writing unknown bytes first and then tags 5 down
      // to 1 yields the forward encode's order.
      override fun encode(writer: ReverseProtoWriter, value: FusedPositionRequest) {
        writer.writeBytes(value.unknownFields)
        ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.wait_for_accurate_location)
        ProtoAdapter.FLOAT.encodeWithTag(writer, 4, value.smallest_displacement_meters)
        ProtoAdapter.INT64.encodeWithTag(writer, 3, value.fastest_interval)
        ProtoAdapter.INT64.encodeWithTag(writer, 2, value.interval)
        Priority.ADAPTER.encodeWithTag(writer, 1, value.priority)
      }

      override fun decode(reader: ProtoReader): FusedPositionRequest {
        var priority: Priority? = null
        var interval: Long? = null
        var fastest_interval: Long? = null
        var smallest_displacement_meters: Float? = null
        var wait_for_accurate_location: Boolean? = null
        // Reads every tag to the message end; a repeated tag keeps its last value, and unlisted
        // tags go into the returned unknown bytes.
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            // A priority number the enum lacks, such as 7, leaves priority null and is kept as a
            // varint unknown field under tag 1.
            1 -> try {
              priority = Priority.ADAPTER.decode(reader)
            } catch (e: ProtoAdapter.EnumConstantNotFoundException) {
              reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
            }
            2 -> interval = ProtoAdapter.INT64.decode(reader)
            3 -> fastest_interval = ProtoAdapter.INT64.decode(reader)
            4 -> smallest_displacement_meters = ProtoAdapter.FLOAT.decode(reader)
            5 -> wait_for_accurate_location = ProtoAdapter.BOOL.decode(reader)
            else -> reader.readUnknownField(tag)
          }
        }
        return FusedPositionRequest(
          priority = priority,
          interval = interval,
          fastest_interval = fastest_interval,
          smallest_displacement_meters = smallest_displacement_meters,
          wait_for_accurate_location = wait_for_accurate_location,
          unknownFields = unknownFields
        )
      }

      // Returns a copy with all five fields unchanged and no unknown bytes.
      override fun redact(value: FusedPositionRequest): FusedPositionRequest = FusedPositionRequest(
        priority = value.priority,
        interval = value.interval,
        fastest_interval = value.fastest_interval,
        smallest_displacement_meters = value.smallest_displacement_meters,
        wait_for_accurate_location = value.wait_for_accurate_location,
        unknownFields = ByteString.EMPTY
      )
    }
  }
}
