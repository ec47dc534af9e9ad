package app.collector.config2

import android.os.PersistableBundle
import app.coroutine.BundleSerializable
import app.coroutine.BundleSerializer

/**
 * One key/value pair of an event matcher's required properties.
 */
data class LocationComparator(
    val key: String,
    val value: String,
) : BundleSerializable<LocationComparator> {

    override val bundler: BundleSerializer<out LocationComparator>
        get() = CODEC

    companion object {
        private const val KEY_KEY = "oaF1Llqsaj"
        private const val VALUE_KEY = "AIxNKu8iS2"

        val CODEC = object : BundleSerializer<LocationComparator> {
            override fun write(bundle: PersistableBundle, item: LocationComparator) {
                bundle.putString(KEY_KEY, item.key)
                bundle.putString(VALUE_KEY, item.value)
            }

            override fun read(bundle: PersistableBundle): LocationComparator {
                return LocationComparator(key = bundle.getString(KEY_KEY)!!, value = bundle.getString(VALUE_KEY)!!)
            }
        }
    }
}
