package app.collector.config2

import android.os.PersistableBundle
import app.coroutine.BundleSerializable
import app.coroutine.BundleSerializer
import app.coroutine.getBundleSerializable
import app.coroutine.getNullableNumber
import app.coroutine.putBundleSerializable
import app.coroutine.putNullableInt

/**
 * A fused-provider scan: timeout, throttle, the request to run and the accuracy it should reach.
 */
data class ScanConfig(
    val timeoutMillis: Long,
    val throttleMillis: Long,
    val request: FusedPositionRequest,
    val desiredAccuracy: Int?,
) : BundleSerializable<ScanConfig> {

    override val bundler: BundleSerializer<out ScanConfig>
        get() = CODEC

    companion object {
        private const val TIMEOUT_KEY = "FdnXsiVpzz"
        private const val THROTTLE_KEY = "63FfkCzJr4"
        private const val REQUEST_KEY = "i0B3JrTAwR"
        private const val DESIRED_ACCURACY_KEY = "4y9ojfljoQ"

        val CODEC = object : BundleSerializer<ScanConfig> {
            override fun write(bundle: PersistableBundle, item: ScanConfig) {
                bundle.putLong(TIMEOUT_KEY, item.timeoutMillis)
                bundle.putLong(THROTTLE_KEY, item.throttleMillis)
                bundle.putBundleSerializable(REQUEST_KEY, item.request)
                bundle.putNullableInt(DESIRED_ACCURACY_KEY, item.desiredAccuracy)
            }

            override fun read(bundle: PersistableBundle): ScanConfig {
                return ScanConfig(
                    timeoutMillis = bundle.getLong(TIMEOUT_KEY),
                    throttleMillis = bundle.getLong(THROTTLE_KEY),
                    request = bundle.getBundleSerializable(REQUEST_KEY, FusedPositionRequest.CODEC)!!,
                    desiredAccuracy = bundle.getNullableNumber(DESIRED_ACCURACY_KEY)?.toInt()
                )
            }
        }
    }
}
