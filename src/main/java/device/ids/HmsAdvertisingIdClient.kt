package device.ids

import android.content.Context
import com.huawei.hms.ads.identifier.AdvertisingIdClient as HmsClient

/**
 * Reads the HMS open advertising id (OAID); blocks, so it must not run on the main thread.
 */
class HmsAdvertisingIdClient(private val context: Context) : AdvertisingIdClient {
  override fun getInfo(): AdvertisingIdClient.Info {
    val info = HmsClient.getAdvertisingIdInfo(context)
    return AdvertisingIdClient.Info(info.id, info.isLimitAdTrackingEnabled)
  }
}
