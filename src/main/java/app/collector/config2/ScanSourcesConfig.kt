package app.collector.config2

import android.os.PersistableBundle
import app.coroutine.BundleSerializable
import app.coroutine.BundleSerializer
import app.coroutine.getNullableNumber
import app.coroutine.putNullableInt

data class ScanSourcesConfig(
    val timeoutMillis: Long,
    val throttleMillis: Long,
    val desiredAccuracy: Int?,
) : BundleSerializable<ScanSourcesConfig> {

    override val bundler: BundleSerializer<out ScanSourcesConfig>
        get() = CODEC

    companion object {
        private const val TIMEOUT_KEY = "1f8rESQedU"
        private const val THROTTLE_KEY = "StPKR0CsTy"
        private const val DESIRED_ACCURACY_KEY = "4Qwb8DwkNh"

        val CODEC = object : BundleSerializer<ScanSourcesConfig> {
            override fun write(bundle: PersistableBundle, item: ScanSourcesConfig) {
                bundle.putLong(TIMEOUT_KEY, item.timeoutMillis)
                bundle.putLong(THROTTLE_KEY, item.throttleMillis)
                bundle.putNullableInt(DESIRED_ACCURACY_KEY, item.desiredAccuracy)
            }

            override fun read(bundle: PersistableBundle): ScanSourcesConfig {
                return ScanSourcesConfig(
                    timeoutMillis = bundle.getLong(TIMEOUT_KEY),
                    throttleMillis = bundle.getLong(THROTTLE_KEY),
                    desiredAccuracy = bundle.getNullableNumber(DESIRED_ACCURACY_KEY)?.toInt()
                )
            }
        }
    }
}
