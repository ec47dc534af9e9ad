/*
 * Wraps one optional maximum sample age. It round-trips that value through a PersistableBundle
 * with the nullable-long helpers and gives it value semantics, with equality, hashing and a
 * readable string all based on that single field.
 */
package app.collector.config2

import android.os.PersistableBundle
import app.coroutine.BundleSerializable
import app.coroutine.BundleSerializer
import app.coroutine.getNullableLong
import app.coroutine.putNullableLong

class RealtimeUploadConfig(
    val maxSampleAgeMillis: Long?,
) : BundleSerializable<RealtimeUploadConfig> {

    /**
     * Returns the companion SERIALIZER directly, with no per-instance field as in the other
     * configs.
     */
    override val bundler: BundleSerializer<RealtimeUploadConfig> get() = SERIALIZER

    companion object {
        @JvmField
        val SERIALIZER: BundleSerializer<RealtimeUploadConfig> = object : BundleSerializer<RealtimeUploadConfig> {
            override fun write(bundle: PersistableBundle, item: RealtimeUploadConfig) {
                bundle.putNullableLong("yKnSlCaPyp", item.maxSampleAgeMillis)
            }

            override fun read(bundle: PersistableBundle): RealtimeUploadConfig {
                return RealtimeUploadConfig(
                    maxSampleAgeMillis = bundle.getNullableLong("yKnSlCaPyp"),
                )
            }
        }
    }

    /**
     * Two instances are equal when their ages match, and two nulls also match. UploadConfig.equals
     * depends on this when it compares realtime settings.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is RealtimeUploadConfig) {
            return false
        }

        if (this.maxSampleAgeMillis != other.maxSampleAgeMillis) {
            return false
        }

        return true
    }

    /**
     * A null age hashes to 0 through Kotlin's nullable hashCode. An age of 5000 hashes to 5000,
     * since Long.hashCode folds in the upper 32 bits, which are zero here.
     */
    override fun hashCode(): Int {
        return this.maxSampleAgeMillis.hashCode()
    }

    override fun toString(): String {
        return "RealtimeUploadConfig(maxSampleAgeMillis=${this.maxSampleAgeMillis})"
    }
}
