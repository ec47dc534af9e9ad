/*
 * Holds four optional settings as an immutable proto2 Wire message: a data-collection config, a
 * timeout in milliseconds, an upload config and a position request. The three nested messages are
 * sized, encoded, decoded and redacted through their own adapters, and only the timeout is handled
 * inline as an INT64.
 */
package device.scan

import app.model.FusedPositionRequest
import app.model.UploadConfig
import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import okio.ByteString

class CollectorFusedPositionUpdateConfig(
  @JvmField
  val dataCollection: DataCollection? = null,
  @JvmField
  val timeoutMillis: Long? = null,
  @JvmField
  val upload: UploadConfig? = null,
  @JvmField
  val request: FusedPositionRequest? = null,
  unknownFields: ByteString = ByteString.EMPTY,
) : Message<CollectorFusedPositionUpdateConfig, Nothing>(ADAPTER, unknownFields) {
  /**
   * There is no builder because the type parameter is Nothing, so this always throws and copies
   * are made through the constructor.
   */
  override fun newBuilder(): Nothing = throw
      AssertionError()

  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is CollectorFusedPositionUpdateConfig) return false
    // Unknown fields are compared first, then each field, with nested messages compared through
    // their own equals.
    if (unknownFields != other.unknownFields) return false
    if (dataCollection != other.dataCollection) return false
    if (timeoutMillis != other.timeoutMillis) return false
    if (upload != other.upload) return false
    if (request != other.request) return false
    return true
  }

  override fun hashCode(): Int {
    // The result is cached in super.hashCode, with 0 meaning not computed, and each step is
    // result*37 plus the field's hash, with null adding 0. With only timeoutMillis = 5000 set, the
    // result is (u*37^2 + 5000)*37^2, because a Long of 5000 hashes to 5000.
    var result = super.hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + (dataCollection?.hashCode() ?: 0)
      result = result * 37 + (timeoutMillis?.hashCode() ?: 0)
      result = result * 37 + (upload?.hashCode() ?: 0)
      result = result * 37 + (request?.hashCode() ?: 0)
      super.hashCode = result
    }
    return result
  }

  override fun toString(): String {
    // Only set fields are printed, under their proto names, and nested messages use their own
    // toString; for example, CollectorFusedPositionUpdateConfig{timeout_millis=5000}.
    val result = mutableListOf<String>()
    if (dataCollection != null) result += """data_collection=$dataCollection"""
    if (timeoutMillis != null) result += """timeout_millis=$timeoutMillis"""
    if (upload != null) result += """upload=$upload"""
    if (request != null) result += """request=$request"""
    return result.joinToString(prefix = "CollectorFusedPositionUpdateConfig{", separator = ", ",
        postfix = "}")
  }

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<CollectorFusedPositionUpdateConfig> = object :
        ProtoAdapter<CollectorFusedPositionUpdateConfig>(
      FieldEncoding.LENGTH_DELIMITED, 
      CollectorFusedPositionUpdateConfig::class, 
      "type.googleapis.com/co.solretra.sdk.model.CollectorFusedPositionUpdateConfig",
      Syntax.PROTO_2, 
      null, 
      "remote_config.proto"
    ) {
      override fun encodedSize(`value`: CollectorFusedPositionUpdateConfig): Int {
        // Adds the unknown-field bytes to each field's tagged size; for nested messages this size
        // includes their length prefix, and it must match what both encode paths write.
        var size = value.unknownFields.size
        size += DataCollection.ADAPTER.encodedSizeWithTag(1, value.dataCollection)
        size += ProtoAdapter.INT64.encodedSizeWithTag(2, value.timeoutMillis)
        size += UploadConfig.ADAPTER.encodedSizeWithTag(3, value.upload)
        size += FusedPositionRequest.ADAPTER.encodedSizeWithTag(4, value.request)
        return size
      }

      override fun encode(writer: ProtoWriter, `value`: CollectorFusedPositionUpdateConfig) {
        // Tags are written 1 to 4, with each nested message as a length-delimited record, followed
        // by the kept unknown bytes.
        DataCollection.ADAPTER.encodeWithTag(writer, 1, value.dataCollection)
        ProtoAdapter.INT64.encodeWithTag(writer, 2, value.timeoutMillis)
        UploadConfig.ADAPTER.encodeWithTag(writer, 3, value.upload)
        FusedPositionRequest.ADAPTER.encodeWithTag(writer, 4, value.request)
        writer.writeBytes(value.unknownFields)
      }

      override fun encode(writer: ReverseProtoWriter, `value`: CollectorFusedPositionUpdateConfig) {
        // The reverse writer builds from the end, so this mirrored order (unknown bytes, then tags
        // 4 down to 1) produces the same bytes as the forward encode.
        writer.writeBytes(value.unknownFields)
        FusedPositionRequest.ADAPTER.encodeWithTag(writer, 4, value.request)
        UploadConfig.ADAPTER.encodeWithTag(writer, 3, value.upload)
        ProtoAdapter.INT64.encodeWithTag(writer, 2, value.timeoutMillis)
        DataCollection.ADAPTER.encodeWithTag(writer, 1, value.dataCollection)
      }

      override fun decode(reader: ProtoReader): CollectorFusedPositionUpdateConfig {
        var dataCollection: DataCollection? = null
        var timeoutMillis: Long? = null
        var upload: UploadConfig? = null
        var request: FusedPositionRequest? = null
        // A repeated tag replaces the earlier value instead of merging nested messages, so the
        // last occurrence wins; tags that are not read are kept and returned as unknownFields.
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            1 -> dataCollection = DataCollection.ADAPTER.decode(reader)
            2 -> timeoutMillis = ProtoAdapter.INT64.decode(reader)
            3 -> upload = UploadConfig.ADAPTER.decode(reader)
            4 -> request = FusedPositionRequest.ADAPTER.decode(reader)
            else -> reader.readUnknownField(tag)
          }
        }
        return CollectorFusedPositionUpdateConfig(
          dataCollection = dataCollection,
          timeoutMillis = timeoutMillis,
          upload = upload,
          request = request,
          unknownFields = unknownFields
        )
      }

      // Each nested message that is present is redacted by its own adapter, and null stays null.
      // The timeout is copied and the unknown fields are dropped.
      override fun redact(`value`: CollectorFusedPositionUpdateConfig): CollectorFusedPositionUpdateConfig = CollectorFusedPositionUpdateConfig(
        dataCollection = value.dataCollection?.let(DataCollection.ADAPTER::redact),
        timeoutMillis = value.timeoutMillis,
        upload = value.upload?.let(UploadConfig.ADAPTER::redact),
        request = value.request?.let(FusedPositionRequest.ADAPTER::redact),
        unknownFields = ByteString.EMPTY
      )
    }
  }
}
