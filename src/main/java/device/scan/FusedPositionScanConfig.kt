/*
 * Holds an immutable protobuf message of remote settings for a fused position scan, together with
 * the Wire adapter that serialises it. The settings are a timeout and a throttle interval in
 * milliseconds, a nested FusedPositionRequest and a desired accuracy. The two Long fields travel
 * as int64 under tags 1 and 2, and the request is delegated to FusedPositionRequest.ADAPTER under
 * tag 3. The accuracy goes as int32 under tag 4. Decoding keeps unrecognised tags in unknownFields
 * so that encoding writes them back, and equality, hashing and toString all cover the four fields
 * plus those bytes.
 */
package device.scan

import app.model.FusedPositionRequest
import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import okio.ByteString

/**
 * Remotely configured settings for fused position scans.
 */
class FusedPositionScanConfig(
  val timeoutMillis: Long? = null,
  val throttleMillis: Long? = null,
  val request: FusedPositionRequest? = null,
  val desiredAccuracy: Int? = null,
  unknownFields: ByteString = ByteString.EMPTY,
) : Message<FusedPositionScanConfig, Nothing>(ADAPTER, unknownFields) {
  /**
   * With Nothing as the builder type, this always throws AssertionError; new values come from the
   * constructor.
   */
  override fun newBuilder(): Nothing = throw AssertionError()

  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is FusedPositionScanConfig) return false
    // Unknown bytes take part in equality, and request is compared through its own equals.
    if (unknownFields != other.unknownFields) return false
    if (timeoutMillis != other.timeoutMillis) return false
    if (throttleMillis != other.throttleMillis) return false
    if (request != other.request) return false
    if (desiredAccuracy != other.desiredAccuracy) return false
    return true
  }

  override fun hashCode(): Int {
    var result = super.hashCode
    // 0 means the hash has not been computed, so a genuine hash of 0 is recomputed each time. Null
    // fields add 0, and Int overflow wraps silently.
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + timeoutMillis.hashCode()
      result = result * 37 + throttleMillis.hashCode()
      result = result * 37 + request.hashCode()
      result = result * 37 + desiredAccuracy.hashCode()
      super.hashCode = result
    }
    return result
  }

  override fun toString(): String {
    // Unset fields are omitted, so desiredAccuracy = 50 alone gives
    // FusedPositionScanConfig{desired_accuracy=50}, while request prints through its own toString.
    val result = mutableListOf<String>()
    if (timeoutMillis != null) result += """timeout_millis=$timeoutMillis"""
    if (throttleMillis != null) result += """throttle_millis=$throttleMillis"""
    if (request != null) result += """request=$request"""
    if (desiredAccuracy != null) result += """desired_accuracy=$desiredAccuracy"""
    return result.joinToString(prefix = "FusedPositionScanConfig{", separator = ", ", postfix = "}")
  }

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<FusedPositionScanConfig> = object : ProtoAdapter<FusedPositionScanConfig>(
      FieldEncoding.LENGTH_DELIMITED, 
      FusedPositionScanConfig::class, 
      "type.googleapis.com/co.solretra.sdk.model.FusedPositionScanConfig", 
      Syntax.PROTO_2, 
      null, 
      "remote_config.proto"
    ) {
      // With timeoutMillis 30000 and desiredAccuracy 100 set and the rest null, tag 1 costs 1 key
      // byte plus 3 varint bytes and tag 4 costs 1 plus 1, for 6 bytes. Under int32 encoding a
      // negative desiredAccuracy would take a ten-byte varint.
      override fun encodedSize(value: FusedPositionScanConfig): Int = ProtoAdapter.INT64.encodedSizeWithTag(1, value.timeoutMillis) +
          ProtoAdapter.INT64.encodedSizeWithTag(2, value.throttleMillis) +
          FusedPositionRequest.ADAPTER.encodedSizeWithTag(3, value.request) +
          ProtoAdapter.INT32.encodedSizeWithTag(4, value.desiredAccuracy) +
          value.unknownFields.size

      // Tags are written in ascending order 1 to 4 and null fields are skipped. Unknown bytes
      // follow last, which keeps unread tags across a round trip.
      override fun encode(writer: ProtoWriter, value: FusedPositionScanConfig) {
        ProtoAdapter.INT64.encodeWithTag(writer, 1, value.timeoutMillis)
        ProtoAdapter.INT64.encodeWithTag(writer, 2, value.throttleMillis)
        FusedPositionRequest.ADAPTER.encodeWithTag(writer, 3, value.request)
        ProtoAdapter.INT32.encodeWithTag(writer, 4, value.desiredAccuracy)
        writer.writeBytes(value.unknownFields)
      }

      override fun encode(writer: ReverseProtoWriter, value: FusedPositionScanConfig) {
        // Writing back to front, the calls run in the reverse of the forward order so that both
        // encoders produce identical bytes.
        writer.writeBytes(value.unknownFields)
        ProtoAdapter.INT32.encodeWithTag(writer, 4, value.desiredAccuracy)
        FusedPositionRequest.ADAPTER.encodeWithTag(writer, 3, value.request)
        ProtoAdapter.INT64.encodeWithTag(writer, 2, value.throttleMillis)
        ProtoAdapter.INT64.encodeWithTag(writer, 1, value.timeoutMillis)
      }

      override fun decode(reader: ProtoReader): FusedPositionScanConfig {
        var timeoutMillis: Long? = null
        var throttleMillis: Long? = null
        var request: FusedPositionRequest? = null
        var desiredAccuracy: Int? = null
        // forEachTag loops until the end of the message and collects whatever readUnknownField
        // consumes. A tag seen twice keeps only its last value, and fields absent from the input
        // stay null.
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            1 -> timeoutMillis = ProtoAdapter.INT64.decode(reader)
            2 -> throttleMillis = ProtoAdapter.INT64.decode(reader)
            // The nested request is decoded whole by its own adapter from the length-delimited
            // bytes under tag 3.
            3 -> request = FusedPositionRequest.ADAPTER.decode(reader)
            4 -> desiredAccuracy = ProtoAdapter.INT32.decode(reader)
            else -> reader.readUnknownField(tag)
          }
        }
        return FusedPositionScanConfig(
          timeoutMillis = timeoutMillis,
          throttleMillis = throttleMillis,
          request = request,
          desiredAccuracy = desiredAccuracy,
          unknownFields = unknownFields
        )
      }

      // Only request is redacted in depth, through FusedPositionRequest.ADAPTER. The three numeric
      // fields are copied unchanged, and the unknown bytes are dropped.
      override fun redact(value: FusedPositionScanConfig): FusedPositionScanConfig = FusedPositionScanConfig(
        timeoutMillis = value.timeoutMillis,
        throttleMillis = value.throttleMillis,
        request = value.request?.let(FusedPositionRequest.ADAPTER::redact),
        desiredAccuracy = value.desiredAccuracy,
        unknownFields = ByteString.EMPTY
      )
    }
  }
}
