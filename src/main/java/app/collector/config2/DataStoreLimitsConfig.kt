/*
 * Carries the internal data store limits, an optional maximum cache payload size and a maintenance
 * throttle in milliseconds, and round-trips them through a PersistableBundle with CODEC.
 */
package app.collector.config2

import android.os.PersistableBundle
import app.coroutine.BundleSerializable
import app.coroutine.BundleSerializer
import app.coroutine.getNullableLong
import app.coroutine.putNullableLong

class DataStoreLimitsConfig(
    val maxCachePayloadSize: Long?,

    /** In ms. */
    val maintenanceThrottleMillis: Long,
) : BundleSerializable<DataStoreLimitsConfig> {

    override val bundler: BundleSerializer<out DataStoreLimitsConfig>
        get() = CODEC

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DataStoreLimitsConfig) return false

        if (maxCachePayloadSize != other.maxCachePayloadSize) return false
        if (maintenanceThrottleMillis != other.maintenanceThrottleMillis) return false

        return true
    }

    override fun hashCode(): Int {
        // A null payload size contributes 0. For example, a null size with a throttle of 500
        // hashes to 31 * 0 + 500 = 500.
        var result = maxCachePayloadSize?.hashCode() ?: 0
        result = 31 * result + maintenanceThrottleMillis.hashCode()
        return result
    }

    override fun toString(): String {
        return "DataStoreLimitsConfig(maxCachePayloadSize=$maxCachePayloadSize, maintenanceThrottleMillis=$maintenanceThrottleMillis)"
    }

    companion object {
        private const val MAX_CACHE_PAYLOAD_SIZE = "ILbHU55Cdj"
        private const val MAINTENANCE_THROTTLE_MILLIS = "2NpV4Weh7j"

        val CODEC = object : BundleSerializer<DataStoreLimitsConfig> {
            override fun write(bundle: PersistableBundle, item: DataStoreLimitsConfig) {
                // The nullable helpers are used here because the payload size may be null. A plain
                // getLong would return 0 for a missing key and could not tell "no limit" from a
                // limit of 0.
                bundle.putNullableLong(MAX_CACHE_PAYLOAD_SIZE, item.maxCachePayloadSize)
                // The throttle is non-null and written with putLong, so a bundle lacking it reads
                // back a throttle of 0.
                bundle.putLong(MAINTENANCE_THROTTLE_MILLIS, item.maintenanceThrottleMillis)
            }

            override fun read(bundle: PersistableBundle): DataStoreLimitsConfig {
                return DataStoreLimitsConfig(
                    maxCachePayloadSize = bundle.getNullableLong(MAX_CACHE_PAYLOAD_SIZE),
                    maintenanceThrottleMillis = bundle.getLong(MAINTENANCE_THROTTLE_MILLIS)
                )
            }
        }
    }
}
