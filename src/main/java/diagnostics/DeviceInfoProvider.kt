/*
 * Builds an AndroidDevice snapshot from build properties, taking each field only through the
 * DataToCollect gate for its category. The constructor values default to the running device's
 * Build fields and can be overridden, for example with fixed values.
 */
package diagnostics

import android.os.Build
import app.collector.config2.DataToCollect
import app.model.RemoteConfig.DataToCollect.DEVICE_MANUFACTURER
import app.model.RemoteConfig.DataToCollect.DEVICE_MODEL
import app.model.RemoteConfig.DataToCollect.DEVICE_PRODUCT_NAME
import app.model.RemoteConfig.DataToCollect.SYSTEM_VERSION
import device.scan.AndroidDevice

class DeviceInfoProvider(
    val systemVersion: String? = Build.VERSION.RELEASE,
    val manufacturer: String? = Build.MANUFACTURER,
    val model: String? = Build.MODEL,
    val productName: String? = Build.PRODUCT,
    val sdkInt: Int? = Build.VERSION.SDK_INT
) {

    /**
     * Both systemVersion and sdkVersion are gated by SYSTEM_VERSION, so that one key controls two
     * fields. Manufacturer, model and product each have their own key, and each lambda only reads
     * the stored constructor value.
     */
    fun collect(dataToCollect: DataToCollect) = AndroidDevice(
        systemVersion = dataToCollect.runIfAllowed(SYSTEM_VERSION) { systemVersion },
        manufacturer = dataToCollect.runIfAllowed(DEVICE_MANUFACTURER) { manufacturer },
        model = dataToCollect.runIfAllowed(DEVICE_MODEL) { model },
        product = dataToCollect.runIfAllowed(DEVICE_PRODUCT_NAME) { productName },
        sdkVersion = dataToCollect.runIfAllowed(SYSTEM_VERSION) { sdkInt }
    )
}
