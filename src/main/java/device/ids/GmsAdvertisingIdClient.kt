package device.ids

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient as GmsClient

/**
 * Reads the Google Play services advertising id; blocks, so it must not run on the main thread.
 */
class GmsAdvertisingIdClient(private val context: Context) : AdvertisingIdClient {
  override fun getInfo(): AdvertisingIdClient.Info {
    val info = GmsClient.getAdvertisingIdInfo(context)
    return AdvertisingIdClient.Info(info.id, info.isLimitAdTrackingEnabled)
  }
}
