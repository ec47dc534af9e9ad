package app.collector.config2

import android.os.PersistableBundle
import app.coroutine.BundleSerializable
import app.coroutine.BundleSerializer
import app.coroutine.getBundleSerializable
import app.coroutine.getBundleSerializableList
import app.coroutine.putBundleSerializable
import app.coroutine.putBundleSerializableList

data class PositionConfig(
    val androidProviders: List<AndroidPositionTaskConfig>,
    val gmsFusedProviderConfig: FusedPositionProviderConfig?,
    val hmsFusedProviderConfig: FusedPositionProviderConfig?,
) : BundleSerializable<PositionConfig> {

    override val bundler: BundleSerializer<out PositionConfig>
        get() = CODEC

    companion object {
        private const val ANDROID_PROVIDERS_KEY = "KtJ0RlgLKO"
        private const val GMS_FUSED_PROVIDER_KEY = "mxgJTeKdNn"
        private const val HMS_FUSED_PROVIDER_KEY = "FRIBXuDL7D"

        val CODEC = object : BundleSerializer<PositionConfig> {
            override fun write(bundle: PersistableBundle, item: PositionConfig) {
                bundle.putBundleSerializableList(ANDROID_PROVIDERS_KEY, item.androidProviders)
                bundle.putBundleSerializable(GMS_FUSED_PROVIDER_KEY, item.gmsFusedProviderConfig)
                bundle.putBundleSerializable(HMS_FUSED_PROVIDER_KEY, item.hmsFusedProviderConfig)
            }

            override fun read(bundle: PersistableBundle): PositionConfig {
                return PositionConfig(
                    androidProviders = bundle.getBundleSerializableList(ANDROID_PROVIDERS_KEY, AndroidPositionTaskConfig.CODEC),
                    gmsFusedProviderConfig = bundle.getBundleSerializable(GMS_FUSED_PROVIDER_KEY, FusedPositionProviderConfig.CODEC),
                    hmsFusedProviderConfig = bundle.getBundleSerializable(HMS_FUSED_PROVIDER_KEY, FusedPositionProviderConfig.CODEC)
                )
            }
        }
    }
}
