package app.collector.config2

import android.os.PersistableBundle
import app.coroutine.BundleSerializable
import app.coroutine.BundleSerializer
import app.coroutine.getBundleSerializableList
import app.coroutine.getNullableLong
import app.coroutine.putBundleSerializableList
import app.coroutine.putNullableLong

/**
 * Realtime settings: the areas and events that ask for an upload, and the maximum sample age.
 */
data class CollectionSettings(
    val areas: List<AreaConfig>,
    val periodMillis: Long?,
    val eventMatchers: List<EventMatcher>,
) : BundleSerializable<CollectionSettings> {

    override val bundler: BundleSerializer<out CollectionSettings>
        get() = CODEC

    companion object {
        private const val AREAS_KEY = "u8jzPde0Ig"
        private const val PERIOD_MILLIS_KEY = "xLd6GncfBA"
        private const val EVENT_MATCHERS_KEY = "epfJBd0Kh8"

        val CODEC = object : BundleSerializer<CollectionSettings> {
            override fun write(bundle: PersistableBundle, item: CollectionSettings) {
                bundle.putBundleSerializableList(AREAS_KEY, item.areas)
                bundle.putNullableLong(PERIOD_MILLIS_KEY, item.periodMillis)
                bundle.putBundleSerializableList(EVENT_MATCHERS_KEY, item.eventMatchers)
            }

            override fun read(bundle: PersistableBundle): CollectionSettings {
                return CollectionSettings(
                    areas = bundle.getBundleSerializableList(AREAS_KEY, AreaConfig.CODEC),
                    periodMillis = bundle.getNullableLong(PERIOD_MILLIS_KEY),
                    eventMatchers = bundle.getBundleSerializableList(EVENT_MATCHERS_KEY, EventMatcher.CODEC)
                )
            }
        }
    }
}
