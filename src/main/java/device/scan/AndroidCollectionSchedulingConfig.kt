/*
 * Holds an optional sub-configuration for each of nine collector kinds and converts it to and from
 * protobuf bytes through the companion ADAPTER. Decoding fills local variables tag by tag and then
 * builds an immutable instance. Encoding writes each present field under its fixed tag, skips null
 * ones, and writes back the bytes of unknown tags so they survive a round trip. equals and
 * hashCode cover the nine fields plus those unknown bytes, while toString lists only the non-null
 * fields. The tag numbers 1 to 9 must match across encodedSize, both encode methods and decode, or
 * written bytes will decode into the wrong fields.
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
 * Every field is nullable and defaults to null, which stands for a field absent from the wire.
 * Tags 5 and 6 share CollectorFusedPositionUpdateConfig and tags 7 and 8 share
 * CollectorEventConfig, so only the tag number decides which property a decoded sub-message lands
 * in. unknownFields carries the raw bytes of tags this class does not declare.
 */
class AndroidCollectionSchedulingConfig(
    val collector_job: CollectorJobConfig? = null,
    val collector_alarm: CollectorAlarmConfig? = null,
    val collector_timer: CollectorTimerConfig? = null,
    val collector_android_position_update: CollectorAndroidProviderPositionUpdateConfig? = null,
    val collector_gms_fused_position_update: CollectorFusedPositionUpdateConfig? = null,
    val collector_hms_fused_position_update: CollectorFusedPositionUpdateConfig? = null,
    val collector_geofence_event: CollectorEventConfig? = null,
    val collector_app_event: CollectorEventConfig? = null,
    val collector_passive_wifi_scan: CollectorPassiveWifiScanConfig? = null,
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<AndroidCollectionSchedulingConfig, Nothing>(ADAPTER, unknownFields) {
    // Builders are not generated for this message.
    override fun newBuilder(): Nothing = throw AssertionError("Builders are not supported")

    /**
     * Unknown bytes are compared before any field, so a message decoded with an extra tag never
     * equals one built from the same known fields alone. Each nested message is compared with its
     * own equals, so equality is by content, not identity.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is AndroidCollectionSchedulingConfig) return false
        if (unknownFields != other.unknownFields) return false
        if (collector_job != other.collector_job) return false
        if (collector_alarm != other.collector_alarm) return false
        if (collector_timer != other.collector_timer) return false
        if (collector_android_position_update != other.collector_android_position_update) return false
        if (collector_gms_fused_position_update != other.collector_gms_fused_position_update) return false
        if (collector_hms_fused_position_update != other.collector_hms_fused_position_update) return false
        if (collector_geofence_event != other.collector_geofence_event) return false
        if (collector_app_event != other.collector_app_event) return false
        if (collector_passive_wifi_scan != other.collector_passive_wifi_scan) return false
        return true
    }

    /**
     * The hash is cached in the base Message's hashCode slot, where 0 means not yet computed, so a
     * hash that truly works out to 0 is recomputed on every call. Each step multiplies by 37 and
     * adds one field's hash, with 0 for null; with unknown hash u and only collector_job set to
     * hash j, the result is (u*37+j)*37^8, because the eight null fields still each multiply by
     * 37.
     */
    override fun hashCode(): Int {
        var result = super.hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            result = result * 37 + (collector_job?.hashCode() ?: 0)
            result = result * 37 + (collector_alarm?.hashCode() ?: 0)
            result = result * 37 + (collector_timer?.hashCode() ?: 0)
            result = result * 37 + (collector_android_position_update?.hashCode() ?: 0)
            result = result * 37 + (collector_gms_fused_position_update?.hashCode() ?: 0)
            result = result * 37 + (collector_hms_fused_position_update?.hashCode() ?: 0)
            result = result * 37 + (collector_geofence_event?.hashCode() ?: 0)
            result = result * 37 + (collector_app_event?.hashCode() ?: 0)
            result = result * 37 + (collector_passive_wifi_scan?.hashCode() ?: 0)
            super.hashCode = result
        }
        return result
    }

    /**
     * Fields appear in tag order, so an instance with all fields null prints as
     * AndroidCollectionSchedulingConfig{} and unknown bytes never show in the text.
     */
    override fun toString(): String {
        val result = mutableListOf<String>()
        if (collector_job != null) result += """collector_job=$collector_job"""
        if (collector_alarm != null) result += """collector_alarm=$collector_alarm"""
        if (collector_timer != null) result += """collector_timer=$collector_timer"""
        if (collector_android_position_update != null) result += """collector_android_position_update=$collector_android_position_update"""
        if (collector_gms_fused_position_update != null) result += """collector_gms_fused_position_update=$collector_gms_fused_position_update"""
        if (collector_hms_fused_position_update != null) result += """collector_hms_fused_position_update=$collector_hms_fused_position_update"""
        if (collector_geofence_event != null) result += """collector_geofence_event=$collector_geofence_event"""
        if (collector_app_event != null) result += """collector_app_event=$collector_app_event"""
        if (collector_passive_wifi_scan != null) result += """collector_passive_wifi_scan=$collector_passive_wifi_scan"""
        return result.joinToString(prefix = "AndroidCollectionSchedulingConfig{", separator = ", ",
                postfix = "}")
    }

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<AndroidCollectionSchedulingConfig> = object : ProtoAdapter<AndroidCollectionSchedulingConfig>(
            FieldEncoding.LENGTH_DELIMITED, 
            AndroidCollectionSchedulingConfig::class, 
            "type.googleapis.com/co.solretra.sdk.model.AndroidCollectionSchedulingConfig", 
            Syntax.PROTO_2, 
            null, 
            "remote_config.proto"
        ) {
            // The total must equal exactly what encode writes, because an enclosing message writes
            // this number as the length prefix ahead of the bytes. encodedSizeWithTag returns 0
            // for a null field; for a present sub-message it counts the tag byte, the varint
            // length and the payload, so a 3-byte collector_alarm under tag 2 adds 1 + 1 + 3 = 5.
            override fun encodedSize(value: AndroidCollectionSchedulingConfig): Int {
                var size = value.unknownFields.size
                size += CollectorJobConfig.ADAPTER.encodedSizeWithTag(1, value.collector_job)
                size += CollectorAlarmConfig.ADAPTER.encodedSizeWithTag(2, value.collector_alarm)
                size += CollectorTimerConfig.ADAPTER.encodedSizeWithTag(3, value.collector_timer)
                size += CollectorAndroidProviderPositionUpdateConfig.ADAPTER.encodedSizeWithTag(4, value.collector_android_position_update)
                size += CollectorFusedPositionUpdateConfig.ADAPTER.encodedSizeWithTag(5, value.collector_gms_fused_position_update)
                size += CollectorFusedPositionUpdateConfig.ADAPTER.encodedSizeWithTag(6, value.collector_hms_fused_position_update)
                size += CollectorEventConfig.ADAPTER.encodedSizeWithTag(7, value.collector_geofence_event)
                size += CollectorEventConfig.ADAPTER.encodedSizeWithTag(8, value.collector_app_event)
                size += CollectorPassiveWifiScanConfig.ADAPTER.encodedSizeWithTag(9, value.collector_passive_wifi_scan)
                return size
            }

            // Fields go out in ascending tag order with the unknown bytes last; since null fields
            // write nothing, an instance with all fields null and no unknown bytes encodes to zero
            // bytes.
            override fun encode(writer: ProtoWriter,
                    value: AndroidCollectionSchedulingConfig): Unit {
                CollectorJobConfig.ADAPTER.encodeWithTag(writer, 1, value.collector_job)
                CollectorAlarmConfig.ADAPTER.encodeWithTag(writer, 2, value.collector_alarm)
                CollectorTimerConfig.ADAPTER.encodeWithTag(writer, 3, value.collector_timer)
                CollectorAndroidProviderPositionUpdateConfig.ADAPTER.encodeWithTag(writer, 4, value.collector_android_position_update)
                CollectorFusedPositionUpdateConfig.ADAPTER.encodeWithTag(writer, 5, value.collector_gms_fused_position_update)
                CollectorFusedPositionUpdateConfig.ADAPTER.encodeWithTag(writer, 6, value.collector_hms_fused_position_update)
                CollectorEventConfig.ADAPTER.encodeWithTag(writer, 7, value.collector_geofence_event)
                CollectorEventConfig.ADAPTER.encodeWithTag(writer, 8, value.collector_app_event)
                CollectorPassiveWifiScanConfig.ADAPTER.encodeWithTag(writer, 9,
                        value.collector_passive_wifi_scan)
                writer.writeBytes(value.unknownFields)
            }

            // ReverseProtoWriter fills its buffer from the end toward the front, so the calls run
            // opposite to the forward encoder: unknown bytes first, then tag 9 down to tag 1. The
            // finished bytes then read in the same order the forward encoder gives.
            override fun encode(writer: ReverseProtoWriter,
                    value: AndroidCollectionSchedulingConfig): Unit {
                writer.writeBytes(value.unknownFields)
                CollectorPassiveWifiScanConfig.ADAPTER.encodeWithTag(writer, 9,
                        value.collector_passive_wifi_scan)
                CollectorEventConfig.ADAPTER.encodeWithTag(writer, 8, value.collector_app_event)
                CollectorEventConfig.ADAPTER.encodeWithTag(writer, 7, value.collector_geofence_event)
                CollectorFusedPositionUpdateConfig.ADAPTER.encodeWithTag(writer, 6, value.collector_hms_fused_position_update)
                CollectorFusedPositionUpdateConfig.ADAPTER.encodeWithTag(writer, 5, value.collector_gms_fused_position_update)
                CollectorAndroidProviderPositionUpdateConfig.ADAPTER.encodeWithTag(writer, 4, value.collector_android_position_update)
                CollectorTimerConfig.ADAPTER.encodeWithTag(writer, 3, value.collector_timer)
                CollectorAlarmConfig.ADAPTER.encodeWithTag(writer, 2, value.collector_alarm)
                CollectorJobConfig.ADAPTER.encodeWithTag(writer, 1, value.collector_job)
            }

            // forEachTag reads tags until the end of the message and returns the bytes gathered by
            // readUnknownField.
            override fun decode(reader: ProtoReader): AndroidCollectionSchedulingConfig {
                var collector_job: CollectorJobConfig? = null
                var collector_alarm: CollectorAlarmConfig? = null
                var collector_timer: CollectorTimerConfig? = null
                var collector_android_position_update: CollectorAndroidProviderPositionUpdateConfig? = null
                var collector_gms_fused_position_update: CollectorFusedPositionUpdateConfig? = null
                var collector_hms_fused_position_update: CollectorFusedPositionUpdateConfig? = null
                var collector_geofence_event: CollectorEventConfig? = null
                var collector_app_event: CollectorEventConfig? = null
                var collector_passive_wifi_scan: CollectorPassiveWifiScanConfig? = null
                // If a known tag occurs twice, the later sub-message replaces the earlier one; it
                // is not merged. Unknown tags are kept, not rejected.
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        1 -> collector_job = CollectorJobConfig.ADAPTER.decode(reader)
                        2 -> collector_alarm = CollectorAlarmConfig.ADAPTER.decode(reader)
                        3 -> collector_timer = CollectorTimerConfig.ADAPTER.decode(reader)
                        4 -> collector_android_position_update = CollectorAndroidProviderPositionUpdateConfig.ADAPTER.decode(reader)
                        5 -> collector_gms_fused_position_update = CollectorFusedPositionUpdateConfig.ADAPTER.decode(reader)
                        6 -> collector_hms_fused_position_update = CollectorFusedPositionUpdateConfig.ADAPTER.decode(reader)
                        7 -> collector_geofence_event = CollectorEventConfig.ADAPTER.decode(reader)
                        8 -> collector_app_event = CollectorEventConfig.ADAPTER.decode(reader)
                        9 -> collector_passive_wifi_scan = CollectorPassiveWifiScanConfig.ADAPTER.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                // Tags never seen leave their variables null, so an empty input decodes to an
                // instance whose nine fields are all null.
                return AndroidCollectionSchedulingConfig(
                    collector_job = collector_job,
                    collector_alarm = collector_alarm,
                    collector_timer = collector_timer,
                    collector_android_position_update = collector_android_position_update,
                    collector_gms_fused_position_update = collector_gms_fused_position_update,
                    collector_hms_fused_position_update = collector_hms_fused_position_update,
                    collector_geofence_event = collector_geofence_event,
                    collector_app_event = collector_app_event,
                    collector_passive_wifi_scan = collector_passive_wifi_scan,
                    unknownFields = unknownFields
                )
            }

            // collector_job, collector_android_position_update and collector_passive_wifi_scan go
            // through their own adapters' redact, and the other six sub-messages are kept
            // unchanged. The unknown bytes are always replaced with ByteString.EMPTY, so a
            // redacted copy of a message that had unknown tags does not equal the input.
            override fun redact(value: AndroidCollectionSchedulingConfig):
                    AndroidCollectionSchedulingConfig = AndroidCollectionSchedulingConfig(
                collector_job = value.collector_job?.let(CollectorJobConfig.ADAPTER::redact),
                collector_alarm = value.collector_alarm,
                collector_timer = value.collector_timer,
                collector_android_position_update =
                        value.collector_android_position_update?.let(CollectorAndroidProviderPositionUpdateConfig.ADAPTER::redact),
                collector_gms_fused_position_update = value.collector_gms_fused_position_update,
                collector_hms_fused_position_update = value.collector_hms_fused_position_update,
                collector_geofence_event = value.collector_geofence_event,
                collector_app_event = value.collector_app_event,
                collector_passive_wifi_scan =
                        value.collector_passive_wifi_scan?.let(CollectorPassiveWifiScanConfig.ADAPTER::redact),
                unknownFields = ByteString.EMPTY
            )
        }
    }
}
