package app.collector.config2

import android.os.PersistableBundle
import app.coroutine.BundleSerializable
import app.coroutine.BundleSerializer
import app.coroutine.getBundleSerializable
import app.coroutine.putBundleSerializable

/**
 * One Android location provider by name, with its optional instant-collection and scan settings.
 */
data class AndroidPositionTaskConfig(
    val name: String,
    val providerConfig: LocationProviderConfig?,
    val scanConfig: ScanSourcesConfig?,
    val collectionSettings: CollectionSettings?,
) : BundleSerializable<AndroidPositionTaskConfig> {

    override val bundler: BundleSerializer<out AndroidPositionTaskConfig>
        get() = CODEC

    companion object {
        private const val NAME_KEY = "xtpYlSXpfK"
        private const val PROVIDER_CONFIG_KEY = "tHF4vUCsMe"
        private const val SCAN_CONFIG_KEY = "hGAkWvj7FA"
        private const val COLLECTION_SETTINGS_KEY = "c9QeWJKY40"

        val CODEC = object : BundleSerializer<AndroidPositionTaskConfig> {
            override fun write(bundle: PersistableBundle, item: AndroidPositionTaskConfig) {
                bundle.putString(NAME_KEY, item.name)
                bundle.putBundleSerializable(PROVIDER_CONFIG_KEY, item.providerConfig)
                bundle.putBundleSerializable(SCAN_CONFIG_KEY, item.scanConfig)
                bundle.putBundleSerializable(COLLECTION_SETTINGS_KEY, item.collectionSettings)
            }

            override fun read(bundle: PersistableBundle): AndroidPositionTaskConfig {
                return AndroidPositionTaskConfig(
                    name = bundle.getString(NAME_KEY)!!,
                    providerConfig = bundle.getBundleSerializable(PROVIDER_CONFIG_KEY, LocationProviderConfig.CODEC),
                    scanConfig = bundle.getBundleSerializable(SCAN_CONFIG_KEY, ScanSourcesConfig.CODEC),
                    collectionSettings = bundle.getBundleSerializable(COLLECTION_SETTINGS_KEY, CollectionSettings.CODEC)
                )
            }
        }
    }
}
