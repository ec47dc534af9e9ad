/*
 * Runnable that fetches advertising info once and stores the result in the provider's cache,
 * storing null too when the zero id is reported.
 */
package device.ids

import app.logging.Logger

class RefreshCachedValueTask(private val advertisingIdProvider: AdvertisingIdProvider) :
  Runnable {

  override fun run() {
    try {
      val advertisingInfo = advertisingIdProvider.fetchAdvertisingInfo()
      if (advertisingInfo == null) {
        Logger.error(
          "Unable to initialize id"
        )
      }

      advertisingIdProvider.cachedInfo.set(advertisingInfo)
    } catch (e: Exception) {
      Logger.error("Obtaining id has failed: " + e.message, e)
    }
  }
}
