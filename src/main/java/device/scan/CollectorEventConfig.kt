/*
 * Holds one event's collection settings as an immutable proto2 message handled by the Wire
 * library: an optional data-collection request, an optional timeout in milliseconds and optional
 * upload settings. The companion ADAPTER is its codec. Its size, encode and decode paths all use
 * tag 1 for data_collection, tag 2 for timeout_millis and tag 3 for upload, and they must stay in
 * step. Tags it does not know are kept as raw bytes in unknownFields and written back out on
 * encode. equals and hashCode compare those bytes as well.
 */
package device.scan

import app.model.UploadConfig
import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import okio.ByteString

class CollectorEventConfig(
  /**
   * The data requested by this event.
   */
  val data_collection: DataCollection? = null,
  /**
   * If present, timeout the event after this long.
   */
  val timeout_millis: Long? = null,
  /**
   * Settings for upload.
   */
  val upload: UploadConfig? = null,
  unknownFields: ByteString = ByteString.EMPTY
) : Message<CollectorEventConfig, Nothing>(ADAPTER, unknownFields) {
  /**
   * Always throws, so a changed config has to be built anew through the constructor.
   */
  override fun newBuilder(): Nothing = throw AssertionError("Builders are not supported")
  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is CollectorEventConfig) return false
    if (unknownFields != other.unknownFields) return false
    if (data_collection != other.data_collection) return false
    if (timeout_millis != other.timeout_millis) return false
    if (upload != other.upload) return false
    return true
  }

  /**
   * The result is cached in the inherited hashCode field, with 0 meaning not yet computed, so a
   * message whose hash truly is 0 is recomputed on each call; each field folds in as result * 37
   * plus its hash, with null adding 0.
   */
  override fun hashCode(): Int {
    var result = hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + (data_collection?.hashCode() ?: 0)
      result = result * 37 + (timeout_millis?.hashCode() ?: 0)
      result = result * 37 + (upload?.hashCode() ?: 0)
      hashCode = result
    }
    return result
  }

  override fun toString(): String {
    val result = mutableListOf<String>()
    if (data_collection != null) result += """data_collection=$data_collection"""
    if (timeout_millis != null) result += """timeout_millis=$timeout_millis"""
    if (upload != null) result += """upload=$upload"""
    return result.joinToString(prefix = "CollectorEventConfig{", separator = ", ", postfix = "}")
  }

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<CollectorEventConfig> = object : ProtoAdapter<CollectorEventConfig>(
      FieldEncoding.LENGTH_DELIMITED, 
      CollectorEventConfig::class, 
      "type.googleapis.com/co.solretra.sdk.model.CollectorEventConfig", 
      Syntax.PROTO_2, 
      null, 
      "remote_config.proto"
    ) {
      // A null field adds 0 here, so an empty config with no unknown bytes has size 0.
      override fun encodedSize(value: CollectorEventConfig): Int {
        var size = value.unknownFields.size
        size += DataCollection.ADAPTER.encodedSizeWithTag(1, value.data_collection)
        size += ProtoAdapter.INT64.encodedSizeWithTag(2, value.timeout_millis)
        size += UploadConfig.ADAPTER.encodedSizeWithTag(3, value.upload)
        return size
      }

      override fun encode(writer: ProtoWriter, value: CollectorEventConfig) {
        DataCollection.ADAPTER.encodeWithTag(writer, 1, value.data_collection)
        ProtoAdapter.INT64.encodeWithTag(writer, 2, value.timeout_millis)
        UploadConfig.ADAPTER.encodeWithTag(writer, 3, value.upload)
        writer.writeBytes(value.unknownFields)
      }

      // The reverse writer fills its buffer from the end, so these steps mirror the forward
      // encode, unknown bytes first and tag 1 last, to give the same byte order.
      override fun encode(writer: ReverseProtoWriter, value: CollectorEventConfig) {
        writer.writeBytes(value.unknownFields)
        UploadConfig.ADAPTER.encodeWithTag(writer, 3, value.upload)
        ProtoAdapter.INT64.encodeWithTag(writer, 2, value.timeout_millis)
        DataCollection.ADAPTER.encodeWithTag(writer, 1, value.data_collection)
      }

      // Nested messages are redacted by their own adapters, the timeout passes through unchanged
      // and unknown bytes are dropped.
      override fun redact(value: CollectorEventConfig): CollectorEventConfig = CollectorEventConfig(
        data_collection = value.data_collection?.let(DataCollection.ADAPTER::redact),
        timeout_millis = value.timeout_millis,
        upload = value.upload?.let(UploadConfig.ADAPTER::redact),
        unknownFields = ByteString.EMPTY
      )

      override fun decode(reader: ProtoReader): CollectorEventConfig {
        var data_collection: DataCollection? = null
        var timeout_millis: Long? = null
        var upload: UploadConfig? = null
        // forEachTag reads until the end of the message and returns the unknown bytes it gathered;
        // if a known tag repeats, the later value replaces the earlier one.
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            1 -> data_collection = DataCollection.ADAPTER.decode(reader)
            2 -> timeout_millis = ProtoAdapter.INT64.decode(reader)
            3 -> upload = UploadConfig.ADAPTER.decode(reader)
            else -> reader.readUnknownField(tag)
          }
        }
        return CollectorEventConfig(
          data_collection = data_collection,
          timeout_millis = timeout_millis,
          upload = upload,
          unknownFields = unknownFields
        )
      }
    }
  }
}
