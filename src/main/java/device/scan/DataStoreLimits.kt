/*
 * Holds two optional proto2 int64 settings, a maximum cache payload size and a maintenance
 * throttle in milliseconds, and converts them to and from the protobuf wire format through the
 * companion ADAPTER. Instances are immutable and newBuilder always throws, so changed values come
 * from copy. The adapter writes field 1, then field 2, then any preserved unrecognized bytes.
 * decode collects unrecognized tags into unknownFields so they survive a round trip. equals and
 * hashCode take unknownFields into account alongside both settings.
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

public class DataStoreLimits(
  public val maxCachePayloadSize: Long? = null,
  public val maintenanceThrottleMillis: Long? = null,
  unknownFields: ByteString = ByteString.EMPTY,
) : Message<DataStoreLimits, Nothing>(ADAPTER, unknownFields) {
  /**
   * This always throws, so derive changed limits with copy instead.
   */
  public override fun newBuilder(): Nothing =
      throw AssertionError("Builders are not available for DataStoreLimits")

  public override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is DataStoreLimits) return false
    if (unknownFields != other.unknownFields) return false
    if (maxCachePayloadSize != other.maxCachePayloadSize) return false
    if (maintenanceThrottleMillis != other.maintenanceThrottleMillis) return false
    return true
  }

  public override fun hashCode(): Int {
    // The hash is cached in the base Message and 0 is read as not computed, so the hash is
    // recomputed whenever the combined value is 0.
    var result = super.hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + (maxCachePayloadSize?.hashCode() ?: 0)
      result = result * 37 + (maintenanceThrottleMillis?.hashCode() ?: 0)
      super.hashCode = result
    }
    return result
  }

  public override fun toString(): String {
    val result = mutableListOf<String>()
    if (maxCachePayloadSize != null) result += """max_cache_payload_size=$maxCachePayloadSize"""
    // Unset settings are omitted, so DataStoreLimits(maintenanceThrottleMillis = 500) prints as
    // DataStoreLimits{maintenance_throttle_millis=500}.
    if (maintenanceThrottleMillis != null) result +=
        """maintenance_throttle_millis=$maintenanceThrottleMillis"""
    return result.joinToString(prefix = "DataStoreLimits{", separator = ", ", postfix = "}")
  }

  public fun copy(
    maxCachePayloadSize: Long? = this.maxCachePayloadSize,
    maintenanceThrottleMillis: Long? = this.maintenanceThrottleMillis,
    unknownFields: ByteString = this.unknownFields,
  ): DataStoreLimits = DataStoreLimits(maxCachePayloadSize, maintenanceThrottleMillis, unknownFields)

  public companion object {
    @JvmField
    public val ADAPTER: ProtoAdapter<DataStoreLimits> = object : ProtoAdapter<DataStoreLimits>(
      FieldEncoding.LENGTH_DELIMITED, 
      DataStoreLimits::class, 
      "type.googleapis.com/co.solretra.sdk.model.DataStoreLimits", 
      Syntax.PROTO_2, 
      null, 
      "remote_config.proto"
    ) {
      // A null setting contributes no bytes, so a message with both settings null and no unknown
      // fields has size 0.
      public override fun encodedSize(`value`: DataStoreLimits): Int {
        var size = value.unknownFields.size
        size += ProtoAdapter.INT64.encodedSizeWithTag(1, value.maxCachePayloadSize)
        size += ProtoAdapter.INT64.encodedSizeWithTag(2, value.maintenanceThrottleMillis)
        return size
      }

      public override fun encode(writer: ProtoWriter, `value`: DataStoreLimits) {
        ProtoAdapter.INT64.encodeWithTag(writer, 1, value.maxCachePayloadSize)
        ProtoAdapter.INT64.encodeWithTag(writer, 2, value.maintenanceThrottleMillis)
        writer.writeBytes(value.unknownFields)
      }

      public override fun encode(writer: ReverseProtoWriter, `value`: DataStoreLimits) {
        // Fields are written in reverse order because the reverse writer builds output back to
        // front, giving the same layout as the forward encode.
        writer.writeBytes(value.unknownFields)
        ProtoAdapter.INT64.encodeWithTag(writer, 2, value.maintenanceThrottleMillis)
        ProtoAdapter.INT64.encodeWithTag(writer, 1, value.maxCachePayloadSize)
      }

      public override fun decode(reader: ProtoReader): DataStoreLimits {
        var maxCachePayloadSize: Long? = null
        var maintenanceThrottleMillis: Long? = null
        // If tag 1 or tag 2 appears more than once, the last value read wins, and any other tag is
        // captured into the returned unknown bytes.
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            1 -> maxCachePayloadSize = ProtoAdapter.INT64.decode(reader)
            2 -> maintenanceThrottleMillis = ProtoAdapter.INT64.decode(reader)
            else -> reader.readUnknownField(tag)
          }
        }
        return DataStoreLimits(
          maxCachePayloadSize = maxCachePayloadSize,
          maintenanceThrottleMillis = maintenanceThrottleMillis,
          unknownFields = unknownFields
        )
      }

      // Only the preserved unknown fields are cleared, and both settings are kept as they are.
      public override fun redact(`value`: DataStoreLimits): DataStoreLimits = value.copy(
        unknownFields = ByteString.EMPTY
      )
    }
  }
}
