package app.collector.config2

import android.os.PersistableBundle
import app.coroutine.BundleSerializable
import app.coroutine.BundleSerializer

data class LocationProviderConfig(
    val throttleMillis: Long,
) : BundleSerializable<LocationProviderConfig> {

    override val bundler: BundleSerializer<out LocationProviderConfig>
        get() = CODEC

    companion object {
        private const val THROTTLE_KEY = "uvSwMFLZDe"

        val CODEC = object : BundleSerializer<LocationProviderConfig> {
            override fun write(bundle: PersistableBundle, item: LocationProviderConfig) {
                bundle.putLong(THROTTLE_KEY, item.throttleMillis)
            }

            override fun read(bundle: PersistableBundle): LocationProviderConfig {
                return LocationProviderConfig(throttleMillis = bundle.getLong(THROTTLE_KEY))
            }
        }
    }
}
