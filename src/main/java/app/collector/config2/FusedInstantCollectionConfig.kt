/*
 * Holds two Long settings, a timeout and a throttle in milliseconds, and round-trips them through
 * a PersistableBundle with the companion CODEC.
 */
package app.collector.config2

import android.os.PersistableBundle
import app.coroutine.BundleSerializable
import app.coroutine.BundleSerializer

class FusedInstantCollectionConfig(
    val timeoutMillis: Long,

    val throttleMillis: Long,
) : BundleSerializable<FusedInstantCollectionConfig> {

    /**
     * Always returns CODEC, so any instance is written and read by the companion serializer.
     */
    override val bundler: BundleSerializer<out FusedInstantCollectionConfig>
        get() = CODEC

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FusedInstantCollectionConfig) return false

        if (timeoutMillis != other.timeoutMillis) return false
        if (throttleMillis != other.throttleMillis) return false

        return true
    }

    /**
     * For example, timeoutMillis 1000 and throttleMillis 0 hash to 31 * 1000 + 0 = 31000, because
     * a Long's hashCode equals its value when that value fits in 32 bits.
     */
    override fun hashCode(): Int {
        var result = timeoutMillis.hashCode()
        result = 31 * result + throttleMillis.hashCode()
        return result
    }

    override fun toString(): String {
        return "FusedInstantCollectionConfig(" +
                "timeoutMillis=$timeoutMillis, " +
                "throttleMillis=$throttleMillis" +
                ")"
    }

    companion object {
        private const val TIMEOUT_KEY = "mdbRj09kLB"
        private const val THROTTLE_KEY = "XiZC3Vh1qx"

        val CODEC = object : BundleSerializer<FusedInstantCollectionConfig> {
            override fun write(bundle: PersistableBundle, item: FusedInstantCollectionConfig) {
                // Both values are required Longs. getLong returns 0 for a missing key, so an
                // incomplete bundle yields a timeout or throttle of 0 instead of an error.
                bundle.putLong(TIMEOUT_KEY, item.timeoutMillis)
                bundle.putLong(THROTTLE_KEY, item.throttleMillis)
            }

            override fun read(bundle: PersistableBundle): FusedInstantCollectionConfig {
                return FusedInstantCollectionConfig(
                    timeoutMillis = bundle.getLong(TIMEOUT_KEY),
                    throttleMillis = bundle.getLong(THROTTLE_KEY)
                )
            }
        }
    }
}
