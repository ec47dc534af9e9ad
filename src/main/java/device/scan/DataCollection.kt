/*
 * Bundles two optional nested settings messages, a WiFi fingerprint config under tag 1 and a
 * position config under tag 2, and serialises them through the companion ADAPTER. Each nested
 * value is sized, encoded, decoded and redacted by that type's own ADAPTER. The outer adapter only
 * frames each one as a length-delimited field and keeps any unrecognised tags as raw bytes.
 * Equality and hashing cover both nested messages and those unknown bytes.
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

class DataCollection(
    @JvmField
    val wifiFingerprints: WifiFingerprintsConfig? = null,
    @JvmField
    val position: PositionConfig? = null,
    unknownFields: ByteString = ByteString.EMPTY
) : Message<DataCollection, Nothing>(ADAPTER, unknownFields) {

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<DataCollection> = object : ProtoAdapter<DataCollection>(
            FieldEncoding.LENGTH_DELIMITED,
            DataCollection::class,
            "type.googleapis.com/co.solretra.sdk.model.DataCollectionConfig",
            Syntax.PROTO_2,
            null,
            "remote_config.proto"
        ) {
            // Each present nested message adds its tag byte, a varint length and its own encoded
            // size; an absent one adds zero.
            override fun encodedSize(value: DataCollection): Int {
                var size = value.unknownFields.size
                size += WifiFingerprintsConfig.ADAPTER.encodedSizeWithTag(1, value.wifiFingerprints)
                size += PositionConfig.ADAPTER.encodedSizeWithTag(2, value.position)
                return size
            }

            override fun encode(writer: ProtoWriter, value: DataCollection) {
                WifiFingerprintsConfig.ADAPTER.encodeWithTag(writer, 1, value.wifiFingerprints)
                PositionConfig.ADAPTER.encodeWithTag(writer, 2, value.position)
                writer.writeBytes(value.unknownFields)
            }

            // Tags are written highest first because the reverse writer prepends, which leaves tag
            // 1 ahead of tag 2 in the output, as in the forward path.
            override fun encode(writer: ReverseProtoWriter, value: DataCollection) {
                writer.writeBytes(value.unknownFields)
                PositionConfig.ADAPTER.encodeWithTag(writer, 2, value.position)
                WifiFingerprintsConfig.ADAPTER.encodeWithTag(writer, 1, value.wifiFingerprints)
            }

            override fun decode(reader: ProtoReader): DataCollection {
                var wifiFingerprints: WifiFingerprintsConfig? = null
                var position: PositionConfig? = null
                // When a tag appears twice, the second decoded message replaces the first rather
                // than being merged into it; unrecognised tags are skipped into the returned
                // unknown bytes.
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        1 -> wifiFingerprints = WifiFingerprintsConfig.ADAPTER.decode(reader)
                        2 -> position = PositionConfig.ADAPTER.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                return DataCollection(
                    wifiFingerprints = wifiFingerprints,
                    position = position,
                    unknownFields = unknownFields
                )
            }

            // Redaction recurses into each nested message with that message's own adapter, so
            // fields inside them are handled there, and null children stay null.
            override fun redact(value: DataCollection) = DataCollection(
                wifiFingerprints = value.wifiFingerprints?.let(WifiFingerprintsConfig.ADAPTER::redact),
                position = value.position?.let(PositionConfig.ADAPTER::redact),
                unknownFields = ByteString.EMPTY
            )
        }
    }

    override fun newBuilder(): Nothing = throw AssertionError("Builders are not available")

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is DataCollection) return false
        if (unknownFields != other.unknownFields) return false
        if (wifiFingerprints != other.wifiFingerprints) return false
        if (position != other.position) return false
        return true
    }

    /**
     * The hash is cached in the base class field, where 0 also means "not computed", so a message
     * whose hash works out to 0 is recomputed on every call.
     */
    override fun hashCode(): Int {
        var result = super.hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            result = result * 37 + (wifiFingerprints?.hashCode() ?: 0)
            result = result * 37 + (position?.hashCode() ?: 0)
            super.hashCode = result
        }
        return result
    }

    override fun toString(): String {
        val result = mutableListOf<String>()
        if (wifiFingerprints != null) result += """wifi_fingerprints=$wifiFingerprints"""
        if (position != null) result += """position=$position"""
        return result.joinToString(prefix = "DataCollectionConfig{", separator = ", ", postfix = "}")
    }
}
