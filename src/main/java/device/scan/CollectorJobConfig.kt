/*
 * Holds a job's period and timeout in milliseconds, together with optional DataCollection and
 * UploadConfig sub-messages, under tags 1 to 4, and serializes them through the companion ADAPTER.
 * The two times are 64-bit varint fields and the other two are nested messages. decode collects
 * all four plus any unknown tags, both encoders emit them in tag order, and redact keeps the
 * numbers while running the nested messages through their own redact.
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

/**
 * All four fields default to null for absent. The Long values are not range-checked, so zero or
 * negative millisecond values pass through decode and encode unchanged.
 */
class CollectorJobConfig(
    val period_millis: Long? = null,
    val data_collection: DataCollection? = null,
    val timeout_millis: Long? = null,
    val upload: UploadConfig? = null,
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<CollectorJobConfig, Nothing>(ADAPTER, unknownFields) {
    // Builders are not generated for this message.
    override fun newBuilder(): Nothing = throw AssertionError("Builders are not supported")

    /**
     * Unknown bytes take part in equality, so two jobs with the same four fields can still differ.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is CollectorJobConfig) return false
        if (unknownFields != other.unknownFields) return false
        if (period_millis != other.period_millis) return false
        if (data_collection != other.data_collection) return false
        if (timeout_millis != other.timeout_millis) return false
        if (upload != other.upload) return false
        return true
    }

    /**
     * The hash is built with the same cached 37-multiplier scheme as the other messages. With
     * unknown hash u and only period_millis = 1000 set, the result is (u*37+1000)*37^3, since
     * Long's hash of 1000 is 1000 and each of the three null fields adds 0 after multiplying.
     */
    override fun hashCode(): Int {
        var result = super.hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            result = result * 37 + (period_millis?.hashCode() ?: 0)
            result = result * 37 + (data_collection?.hashCode() ?: 0)
            result = result * 37 + (timeout_millis?.hashCode() ?: 0)
            result = result * 37 + (upload?.hashCode() ?: 0)
            super.hashCode = result
        }
        return result
    }

    override fun toString(): String {
        val result = mutableListOf<String>()
        if (period_millis != null) result += """period_millis=$period_millis"""
        if (data_collection != null) result += """data_collection=$data_collection"""
        if (timeout_millis != null) result += """timeout_millis=$timeout_millis"""
        if (upload != null) result += """upload=$upload"""
        return result.joinToString(prefix = "CollectorJobConfig{", separator = ", ", postfix = "}")
    }

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<CollectorJobConfig> = object : ProtoAdapter<CollectorJobConfig>(
            FieldEncoding.LENGTH_DELIMITED, 
            CollectorJobConfig::class, 
            "type.googleapis.com/co.solretra.sdk.model.CollectorJobConfig", 
            Syntax.PROTO_2, 
            null, 
            "remote_config.proto"
        ) {
            // INT64 is a plain varint, so period_millis = 1000 under tag 1 costs 1 tag byte plus 2
            // varint bytes = 3, while any negative value costs 1 + 10 = 11 bytes.
            override fun encodedSize(value: CollectorJobConfig): Int {
                var size = value.unknownFields.size
                size += ProtoAdapter.INT64.encodedSizeWithTag(1, value.period_millis)
                size += DataCollection.ADAPTER.encodedSizeWithTag(2, value.data_collection)
                size += ProtoAdapter.INT64.encodedSizeWithTag(3, value.timeout_millis)
                size += UploadConfig.ADAPTER.encodedSizeWithTag(4, value.upload)
                return size
            }

            override fun encode(writer: ProtoWriter, value: CollectorJobConfig): Unit {
                ProtoAdapter.INT64.encodeWithTag(writer, 1, value.period_millis)
                DataCollection.ADAPTER.encodeWithTag(writer, 2, value.data_collection)
                ProtoAdapter.INT64.encodeWithTag(writer, 3, value.timeout_millis)
                UploadConfig.ADAPTER.encodeWithTag(writer, 4, value.upload)
                writer.writeBytes(value.unknownFields)
            }

            // The reverse writer prepends, so writing unknown bytes and then tags 4 down to 1
            // yields the same byte order as the forward encoder.
            override fun encode(writer: ReverseProtoWriter, value: CollectorJobConfig): Unit {
                writer.writeBytes(value.unknownFields)
                UploadConfig.ADAPTER.encodeWithTag(writer, 4, value.upload)
                ProtoAdapter.INT64.encodeWithTag(writer, 3, value.timeout_millis)
                DataCollection.ADAPTER.encodeWithTag(writer, 2, value.data_collection)
                ProtoAdapter.INT64.encodeWithTag(writer, 1, value.period_millis)
            }

            // Locals start null so an absent tag stays absent; a repeated tag keeps only its last
            // value.
            override fun decode(reader: ProtoReader): CollectorJobConfig {
                var period_millis: Long? = null
                var data_collection: DataCollection? = null
                var timeout_millis: Long? = null
                var upload: UploadConfig? = null
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        1 -> period_millis = ProtoAdapter.INT64.decode(reader)
                        2 -> data_collection = DataCollection.ADAPTER.decode(reader)
                        3 -> timeout_millis = ProtoAdapter.INT64.decode(reader)
                        4 -> upload = UploadConfig.ADAPTER.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                return CollectorJobConfig(
                    period_millis = period_millis,
                    data_collection = data_collection,
                    timeout_millis = timeout_millis,
                    upload = upload,
                    unknownFields = unknownFields
                )
            }

            // The period and timeout are copied as they are, nested messages are redacted by their
            // own adapters, and unknown bytes are dropped.
            override fun redact(value: CollectorJobConfig): CollectorJobConfig = CollectorJobConfig(
                period_millis = value.period_millis,
                data_collection = value.data_collection?.let(DataCollection.ADAPTER::redact),
                timeout_millis = value.timeout_millis,
                upload = value.upload?.let(UploadConfig.ADAPTER::redact),
                unknownFields = ByteString.EMPTY
            )
        }
    }
}
