/*
 * Wraps the set of RemoteConfig.DataToCollect entries that may be collected. runIfAllowed acts as
 * a guard around collection code. The codec stores the set as an int array of each entry's value
 * and rebuilds the set from those numbers.
 */
package app.collector.config2

import android.os.PersistableBundle
import app.coroutine.BundleSerializable
import app.coroutine.BundleSerializer
import app.model.RemoteConfig

class DataToCollect(
    val allowedEntries: Set<RemoteConfig.DataToCollect>,
) : BundleSerializable<DataToCollect> {

    /**
     * Runs block only when requiredEntry is in allowedEntries and returns its result, otherwise
     * returns null without running it. A block that itself returns null therefore looks the same
     * to the caller as a disallowed entry.
     */
    fun <T> runIfAllowed(
        requiredEntry: RemoteConfig.DataToCollect,
        block: () -> T,
    ): T? = if (allowedEntries.contains(requiredEntry)) {
        block()
    } else {
        null
    }

    override val bundler: BundleSerializer<out DataToCollect>
        get() = CODEC

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DataToCollect) return false

        if (allowedEntries != other.allowedEntries) return false

        return true
    }

    override fun hashCode(): Int {
        return allowedEntries.hashCode()
    }

    override fun toString(): String {
        return "DataToCollect(allowedEntries=$allowedEntries)"
    }


    companion object {
        private const val KEY_ENTRIES = "yJ5h53jaNc"

        val CODEC = object : BundleSerializer<DataToCollect> {
            override fun write(bundle: PersistableBundle, item: DataToCollect) {
                // The array order follows the set's iteration order, which read discards by
                // building a Set again, so any duplicates would also collapse.
                bundle.putIntArray(KEY_ENTRIES, item.allowedEntries.map { it.value }
                    .toIntArray())
            }

            override fun read(bundle: PersistableBundle): DataToCollect {
                // A missing array makes the !! throw NullPointerException, failing the read.
                val allowedEntries = bundle.getIntArray(KEY_ENTRIES)!!
                    .map {
                        // Any stored number that fromValue cannot map also throws through !!, so
                        // values already written must stay known to fromValue.
                        RemoteConfig.DataToCollect.fromValue(it)!!
                    }.toSet()
                return DataToCollect(
                    allowedEntries = allowedEntries
                )
            }
        }
    }
}
