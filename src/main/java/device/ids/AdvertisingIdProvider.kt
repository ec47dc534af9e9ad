/*
 * Wraps an AdvertisingIdClient and holds the last fetched info in an atomic cache that
 * RefreshCachedValueTask writes.
 */
package device.ids

import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.atomic.AtomicReference

class AdvertisingIdProvider(
  private val advertisingIdClient: AdvertisingIdClient,
  private val coroutineScope: CoroutineScope
) {

  /**
   * Null until a refresh stores a result, and set back to null when a fetch sees the zero id.
   */
  val cachedInfo = AtomicReference<AdvertisingIdClient.Info?>()

  // Returns null when the service reports the all-zero id.
  fun fetchAdvertisingInfo(): AdvertisingIdClient.Info? {
    val info = advertisingIdClient.getInfo()
    return if (info.advertisingId == ZeroUuid.ZERO_UUID) {
      null
    } else {
      info
    }
  }
}
