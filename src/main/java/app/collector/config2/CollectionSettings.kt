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
    val maxSampleDataAgeMillis: Long?,
    val eventMatchers: List<EventMatcher>,
) : BundleSerializable<CollectionSettings> {

    override val bundler: BundleSerializer<out CollectionSettings>
        get() = CODEC

    companion object {
        private const val AREAS_KEY = "u8jzPde0Ig"
        private const val MAX_SAMPLE_DATA_AGE_KEY = "xLd6GncfBA"
        private const val EVENT_MATCHERS_KEY = "epfJBd0Kh8"

        val CODEC = object : BundleSerializer<CollectionSettings> {
            override fun write(bundle: PersistableBundle, item: CollectionSettings) {
                bundle.putBundleSerializableList(AREAS_KEY, item.areas)
                bundle.putNullableLong(MAX_SAMPLE_DATA_AGE_KEY, item.maxSampleDataAgeMillis)
                bundle.putBundleSerializableList(EVENT_MATCHERS_KEY, item.eventMatchers)
            }

            override fun read(bundle: PersistableBundle): CollectionSettings {
                return CollectionSettings(
                    areas = bundle.getBundleSerializableList(AREAS_KEY, AreaConfig.CODEC),
                    maxSampleDataAgeMillis = bundle.getNullableLong(MAX_SAMPLE_DATA_AGE_KEY),
                    eventMatchers = bundle.getBundleSerializableList(EVENT_MATCHERS_KEY, EventMatcher.CODEC)
                )
            }
        }
    }
}
