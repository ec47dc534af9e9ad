/*
 * Holds the parameters of a fused location request: priority, interval, fastest interval, smallest
 * displacement in meters, and whether to wait for an accurate fix. Each parameter is nullable. The
 * codec writes every field with a nullable put helper, storing priority as its numeric value and
 * the Float displacement as a Double. read uses the matching nullable getters, then maps the
 * number back through Priority.fromValue and narrows the displacement back to Float. equals and
 * hashCode cover all five fields.
 */
package app.collector.config2

import android.os.PersistableBundle
import app.coroutine.BundleSerializable
import app.coroutine.BundleSerializer
import app.coroutine.getNullableBoolean
import app.coroutine.getNullableDouble
import app.coroutine.getNullableLong
import app.coroutine.getNullableNumber
import app.coroutine.putNullableBoolean
import app.coroutine.putNullableDouble
import app.coroutine.putNullableInt
import app.coroutine.putNullableLong

class FusedPositionRequest(
    val priority: app.model.FusedPositionRequest.Priority?,
    val interval: Long?,
    val fastestInterval: Long?,
    val smallestDisplacementMeters: Float?,
    val waitForAccurateLocation: Boolean?,
) : BundleSerializable<FusedPositionRequest> {

    override val bundler: BundleSerializer<out FusedPositionRequest>
        get() = CODEC

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FusedPositionRequest) return false

        if (priority != other.priority) return false
        if (interval != other.interval) return false
        if (fastestInterval != other.fastestInterval) return false
        if (smallestDisplacementMeters != other.smallestDisplacementMeters) return false
        if (waitForAccurateLocation != other.waitForAccurateLocation) return false

        return true
    }

    /**
     * A null field contributes 0. For example, a request with only interval 1000 set gives 1000,
     * then 31000, 961000 and finally 29791000 after the three null fields that follow.
     */
    override fun hashCode(): Int {
        var result = priority?.hashCode() ?: 0
        result = 31 * result + (interval?.hashCode() ?: 0)
        result = 31 * result + (fastestInterval?.hashCode() ?: 0)
        result = 31 * result + (smallestDisplacementMeters?.hashCode() ?: 0)
        result = 31 * result + (waitForAccurateLocation?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "FusedPositionRequest(" +
                "priority=$priority, " +
                "interval=$interval, " +
                "fastestInterval=$fastestInterval, " +
                "smallestDisplacementMeters=$smallestDisplacementMeters, " +
                "waitForAccurateLocation=$waitForAccurateLocation" +
                ")"
    }

    companion object {
        private const val PRIORITY_KEY = "cbp1qwP8Hn"
        private const val INTERVAL_KEY = "mUsjnLifLi"
        private const val FASTEST_INTERVAL_KEY = "NFEIutyp75"
        private const val SMALLEST_DISPLACEMENT_KEY = ""
        private const val WAIT_FOR_ACCURATE_KEY = "OedZcx28Dj"

        val CODEC = object : BundleSerializer<FusedPositionRequest> {
            override fun write(bundle: PersistableBundle, item: FusedPositionRequest) {
                // Priority is stored by its value number rather than its ordinal, so the stored
                // data keeps its meaning if Priority constants are reordered, as long as their
                // value numbers stay fixed.
                bundle.putNullableInt(PRIORITY_KEY, item.priority?.value)
                bundle.putNullableLong(INTERVAL_KEY, item.interval)
                bundle.putNullableLong(FASTEST_INTERVAL_KEY, item.fastestInterval)
                // The Float is widened to Double for storage and narrowed back on read. Widening a
                // Float is exact, so for example 2.5f comes back as 2.5f.
                bundle.putNullableDouble(SMALLEST_DISPLACEMENT_KEY, item.smallestDisplacementMeters?.toDouble())
                bundle.putNullableBoolean(WAIT_FOR_ACCURATE_KEY, item.waitForAccurateLocation)
            }

            override fun read(bundle: PersistableBundle): FusedPositionRequest {
                return FusedPositionRequest(
                    priority = bundle.getNullableNumber(PRIORITY_KEY)?.toInt()?.let { app.model.FusedPositionRequest.Priority.fromValue(it) },
                    interval = bundle.getNullableLong(INTERVAL_KEY),
                    fastestInterval = bundle.getNullableLong(FASTEST_INTERVAL_KEY),
                    smallestDisplacementMeters = bundle.getNullableDouble(SMALLEST_DISPLACEMENT_KEY)?.toFloat(),
                    waitForAccurateLocation = bundle.getNullableBoolean(WAIT_FOR_ACCURATE_KEY)
                )
            }
        }
    }
}
