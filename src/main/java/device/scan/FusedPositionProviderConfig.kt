/*
 * Pairs an optional FusedInstantCollectionConfig under tag 1 with an optional
 * FusedPositionScanConfig under tag 2, and moves them to and from protobuf bytes through the
 * companion ADAPTER. decode fills both slots and keeps any other tag in unknownFields. Both
 * encoders produce tag 1, then tag 2, then the unknown bytes, and redact passes each present
 * sub-message to its own adapter's redact.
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

/**
 * Either field may be null on its own; an instance with both null is still valid and encodes to
 * only its unknown bytes.
 */
class FusedPositionProviderConfig(
    val instant_collection: FusedInstantCollectionConfig? = null,
    val scan: FusedPositionScanConfig? = null,
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<FusedPositionProviderConfig, Nothing>(ADAPTER, unknownFields) {
    // Builders are not generated for this message.
    override fun newBuilder(): Nothing = throw AssertionError("Builders are not supported")

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is FusedPositionProviderConfig) return false
        if (unknownFields != other.unknownFields) return false
        if (instant_collection != other.instant_collection) return false
        if (scan != other.scan) return false
        return true
    }

    /**
     * With unknown hash u, instant-collection hash a and scan hash s, the result is (u*37+a)*37+s,
     * and a null field contributes 0. The value is cached in the base Message, and a result of 0
     * is never cached.
     */
    override fun hashCode(): Int {
        var result = super.hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            result = result * 37 + (instant_collection?.hashCode() ?: 0)
            result = result * 37 + (scan?.hashCode() ?: 0)
            super.hashCode = result
        }
        return result
    }

    override fun toString(): String {
        val result = mutableListOf<String>()
        if (instant_collection != null) result += """instant_collection=$instant_collection"""
        if (scan != null) result += """scan=$scan"""
        return result.joinToString(prefix = "FusedPositionProviderConfig{", separator = ", ",
                postfix = "}")
    }

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<FusedPositionProviderConfig> = object : ProtoAdapter<FusedPositionProviderConfig>(
            FieldEncoding.LENGTH_DELIMITED, 
            FusedPositionProviderConfig::class, 
            "type.googleapis.com/co.solretra.sdk.model.FusedPositionProviderConfig", 
            Syntax.PROTO_2, 
            null, 
            "remote_config.proto"
        ) {
            // Each present sub-message adds its tag byte, the varint of its length and its
            // payload. For example, a 10-byte scan adds 1 + 1 + 10 = 12, and a null field adds
            // nothing.
            override fun encodedSize(value: FusedPositionProviderConfig): Int {
                var size = value.unknownFields.size
                size += FusedInstantCollectionConfig.ADAPTER.encodedSizeWithTag(1, value.instant_collection)
                size += FusedPositionScanConfig.ADAPTER.encodedSizeWithTag(2, value.scan)
                return size
            }

            override fun encode(writer: ProtoWriter, value: FusedPositionProviderConfig): Unit {
                FusedInstantCollectionConfig.ADAPTER.encodeWithTag(writer, 1, value.instant_collection)
                FusedPositionScanConfig.ADAPTER.encodeWithTag(writer, 2, value.scan)
                writer.writeBytes(value.unknownFields)
            }

            // The calls are in reverse order because this writer prepends, so the bytes come out
            // as tag 1, tag 2, then unknown bytes.
            override fun encode(writer: ReverseProtoWriter, value: FusedPositionProviderConfig): Unit {
                writer.writeBytes(value.unknownFields)
                FusedPositionScanConfig.ADAPTER.encodeWithTag(writer, 2, value.scan)
                FusedInstantCollectionConfig.ADAPTER.encodeWithTag(writer, 1, value.instant_collection)
            }

            // A second occurrence of tag 1 or 2 replaces the first sub-message rather than merging
            // with it.
            override fun decode(reader: ProtoReader): FusedPositionProviderConfig {
                var instant_collection: FusedInstantCollectionConfig? = null
                var scan: FusedPositionScanConfig? = null
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        1 -> instant_collection = FusedInstantCollectionConfig.ADAPTER.decode(reader)
                        2 -> scan = FusedPositionScanConfig.ADAPTER.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                return FusedPositionProviderConfig(
                    instant_collection = instant_collection,
                    scan = scan,
                    unknownFields = unknownFields
                )
            }

            // The unknown bytes are dropped, so the copy may be unequal to the input even when
            // both sub-messages have nothing to redact.
            override fun redact(value: FusedPositionProviderConfig): FusedPositionProviderConfig = FusedPositionProviderConfig(
                instant_collection = value.instant_collection?.let(FusedInstantCollectionConfig.ADAPTER::redact),
                scan = value.scan?.let(FusedPositionScanConfig.ADAPTER::redact),
                unknownFields = ByteString.EMPTY
            )
        }
    }
}
