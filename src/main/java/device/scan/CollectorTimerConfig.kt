/*
 * Holds an immutable configuration record of five optional fields and converts it to and from
 * protobuf wire bytes through the companion ADAPTER, which the Message base class is bound to.
 * Decoding walks tags until the reader reports the end and fills nullable locals. It then builds
 * one instance and keeps any unrecognised fields as raw bytes. Both encode paths and encodedSize
 * emit the same fields followed by those raw bytes, so unknown data survives a decode and encode
 * round trip. The nested DataCollection and UploadConfig values are handled by their own adapters
 * in every path.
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
 * Every field is nullable, and null means the field was absent on the wire. There is no builder,
 * so instances are made with named constructor arguments, and a changed config is a new instance.
 */
class CollectorTimerConfig(
    @JvmField
    val period_millis: Long? = null,
    @JvmField
    val data_collection: DataCollection? = null,
    @JvmField
    val timeout_millis: Long? = null,
    @JvmField
    val upload: UploadConfig? = null,
    @JvmField
    val polling_period_divider: Int? = null,
    unknownFields: ByteString = ByteString.EMPTY
) : Message<CollectorTimerConfig, Nothing>(ADAPTER, unknownFields) {
    /**
     * Always throws AssertionError; build a new instance through the constructor instead.
     */
    override fun newBuilder(): Nothing = throw AssertionError("Builders are not supported")

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is CollectorTimerConfig) return false
        // Unknown bytes are compared first, so two configs with identical known fields still
        // differ if only one carried extra unrecognised fields.
        if (unknownFields != other.unknownFields) return false
        if (period_millis != other.period_millis) return false
        if (data_collection != other.data_collection) return false
        if (timeout_millis != other.timeout_millis) return false
        if (upload != other.upload) return false
        if (polling_period_divider != other.polling_period_divider) return false
        return true
    }

    override fun hashCode(): Int {
        // The hash is cached in the base class field, where 0 means not yet computed, so a result
        // that happens to be 0 is recomputed on every call. Null fields contribute 0 through
        // Kotlin's nullable hashCode, and each step multiplies by 37 before adding the next field.
        var result = super.hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            result = result * 37 + period_millis.hashCode()
            result = result * 37 + data_collection.hashCode()
            result = result * 37 + timeout_millis.hashCode()
            result = result * 37 + upload.hashCode()
            result = result * 37 + polling_period_divider.hashCode()
            super.hashCode = result
        }
        return result
    }

    override fun toString(): String {
        val result = mutableListOf<String>()
        // Only non-null fields are listed. For example, period_millis = 60000 alone gives
        // CollectorTimerConfig{period_millis=60000}, and an all-null instance gives
        // CollectorTimerConfig{}.
        if (period_millis != null) result += """period_millis=$period_millis"""
        if (data_collection != null) result += """data_collection=$data_collection"""
        if (timeout_millis != null) result += """timeout_millis=$timeout_millis"""
        if (upload != null) result += """upload=$upload"""
        if (polling_period_divider != null) result += """polling_period_divider=$polling_period_divider"""
        return result.joinToString(prefix = "CollectorTimerConfig{", separator = ", ", postfix = "}")
    }

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<CollectorTimerConfig> = object : ProtoAdapter<CollectorTimerConfig>(
            FieldEncoding.LENGTH_DELIMITED,
            CollectorTimerConfig::class,
            "type.googleapis.com/co.solretra.sdk.model.CollectorTimerConfig",
            Syntax.PROTO_2,
            null,
            "remote_config.proto"
        ) {
            // Keeps every scalar, passes each nested message through its own redact, and drops
            // unknownFields.
            override fun redact(value: CollectorTimerConfig) = CollectorTimerConfig(
                period_millis = value.period_millis,
                data_collection = value.data_collection?.let(DataCollection.ADAPTER::redact),
                timeout_millis = value.timeout_millis,
                upload = value.upload?.let(UploadConfig.ADAPTER::redact),
                polling_period_divider = value.polling_period_divider,
                unknownFields = ByteString.EMPTY
            )

            override fun decode(reader: ProtoReader): CollectorTimerConfig {
                var period_millis: Long? = null
                var data_collection: DataCollection? = null
                var timeout_millis: Long? = null
                var upload: UploadConfig? = null
                var polling_period_divider: Int? = null
                // The token must be handed back to endMessageAndGetUnknownFields to close this
                // message's scope and collect any skipped fields.
                val token = reader.beginMessage()
                while (true) {
                    when (val tag = reader.nextTag()) {
                        -1 -> break
                        // A repeated tag overwrites the earlier value, so the last occurrence
                        // wins, including for the nested messages on tags 2 and 4.
                        1 -> period_millis = ProtoAdapter.INT64.decode(reader)
                        2 -> data_collection = DataCollection.ADAPTER.decode(reader)
                        3 -> timeout_millis = ProtoAdapter.INT64.decode(reader)
                        4 -> upload = UploadConfig.ADAPTER.decode(reader)
                        5 -> polling_period_divider = ProtoAdapter.INT32.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                return CollectorTimerConfig(
                    period_millis = period_millis,
                    data_collection = data_collection,
                    timeout_millis = timeout_millis,
                    upload = upload,
                    polling_period_divider = polling_period_divider,
                    unknownFields = reader.endMessageAndGetUnknownFields(token)
                )
            }

            override fun encode(writer: ProtoWriter, value: CollectorTimerConfig) {
                // encodeWithTag writes nothing for a null value. For example, period_millis =
                // 60000 costs one key byte plus a three-byte varint, which is 4 bytes, and
                // encodedSize reports the same.
                ProtoAdapter.INT64.encodeWithTag(writer, 1, value.period_millis)
                DataCollection.ADAPTER.encodeWithTag(writer, 2, value.data_collection)
                ProtoAdapter.INT64.encodeWithTag(writer, 3, value.timeout_millis)
                UploadConfig.ADAPTER.encodeWithTag(writer, 4, value.upload)
                ProtoAdapter.INT32.encodeWithTag(writer, 5, value.polling_period_divider)
                writer.writeBytes(value.unknownFields)
            }

            // ReverseProtoWriter fills its buffer from the end. Fields therefore go in descending
            // tag order with the unknown bytes first, which yields the same byte sequence as the
            // forward encoder.
            override fun encode(writer: ReverseProtoWriter, value: CollectorTimerConfig) {
                writer.writeBytes(value.unknownFields)
                ProtoAdapter.INT32.encodeWithTag(writer, 5, value.polling_period_divider)
                UploadConfig.ADAPTER.encodeWithTag(writer, 4, value.upload)
                ProtoAdapter.INT64.encodeWithTag(writer, 3, value.timeout_millis)
                DataCollection.ADAPTER.encodeWithTag(writer, 2, value.data_collection)
                ProtoAdapter.INT64.encodeWithTag(writer, 1, value.period_millis)
            }

            // Must equal the byte count the encoders emit, because it sizes the length prefix when
            // this message is nested. A new field has to be added here, in both encoders, in
            // decode and in redact together.
            override fun encodedSize(value: CollectorTimerConfig) = value.unknownFields.size +
                    ProtoAdapter.INT64.encodedSizeWithTag(1, value.period_millis) +
                    DataCollection.ADAPTER.encodedSizeWithTag(2, value.data_collection) +
                    ProtoAdapter.INT64.encodedSizeWithTag(3, value.timeout_millis) +
                    UploadConfig.ADAPTER.encodedSizeWithTag(4, value.upload) +
                    ProtoAdapter.INT32.encodedSizeWithTag(5, value.polling_period_divider)
        }
    }
}
