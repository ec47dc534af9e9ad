/*
 * Holds a timeout and two optional throttle values, stores them in a PersistableBundle through the
 * companion SERIALIZER and compares them by value. The timeout is a plain long under the same key
 * string the other configs here use for their timeouts. The two Long? throttles go through the
 * nullable-long helpers. Equality, hashing and the string form each cover all three fields.
 */
package app.collector.config2

import android.os.PersistableBundle
import app.coroutine.BundleSerializable
import app.coroutine.BundleSerializer
import app.coroutine.getNullableLong
import app.coroutine.putNullableLong

class WifiFingerprintsConfig(
    val timeoutMillis: Long,
    val instantCollectionThrottleMillis: Long?,
    val scanThrottleMillis: Long?,
) : BundleSerializable<WifiFingerprintsConfig> {

    /**
     * Returns the companion SERIALIZER directly, without the per-instance field that some other
     * configs keep.
     */
    override val bundler get() = SERIALIZER

    companion object {
        @JvmField
        val SERIALIZER: BundleSerializer<WifiFingerprintsConfig> = object : BundleSerializer<WifiFingerprintsConfig> {
            override fun write(bundle: PersistableBundle, item: WifiFingerprintsConfig) {
                bundle.putLong("OsEPsa2rpc", item.timeoutMillis)
                bundle.putNullableLong("j8QJ4LnR7A", item.instantCollectionThrottleMillis)
                bundle.putNullableLong("O1cIjycJve", item.scanThrottleMillis)
            }

            // A missing timeout reads as 0 through getLong's default, and the throttles come back
            // as whatever the nullable-long helper returns.
            override fun read(bundle: PersistableBundle): WifiFingerprintsConfig {
                return WifiFingerprintsConfig(
                    timeoutMillis = bundle.getLong("OsEPsa2rpc"),
                    instantCollectionThrottleMillis = bundle.getNullableLong("j8QJ4LnR7A"),
                    scanThrottleMillis = bundle.getNullableLong("O1cIjycJve"),
                )
            }
        }
    }

    /**
     * Compares the three fields in order, and two null throttles count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is WifiFingerprintsConfig) {
            return false
        }

        if (this.timeoutMillis != other.timeoutMillis) {
            return false
        }

        if (this.instantCollectionThrottleMillis != other.instantCollectionThrottleMillis) {
            return false
        }

        if (this.scanThrottleMillis != other.scanThrottleMillis) {
            return false
        }

        return true
    }

    /**
     * For example, a timeout of 10 with both throttles null gives 10, then 31*10+0=310, then
     * 31*310+0=9610. A null throttle contributes 0 through Kotlin's nullable hashCode.
     */
    override fun hashCode(): Int {
        var result = this.timeoutMillis.hashCode()
        result = (31 * result) + (this.instantCollectionThrottleMillis.hashCode())
        result = (31 * result) + (this.scanThrottleMillis.hashCode())
        return result
    }

    override fun toString(): String {
        return "WifiFingerprintsConfig(timeoutMillis=${this.timeoutMillis}, instantCollectionThrottleMillis=${this.instantCollectionThrottleMillis}, scanThrottleMillis=${this.scanThrottleMillis})"
    }
}
