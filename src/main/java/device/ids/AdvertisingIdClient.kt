package device.ids

/**
 * Reads the advertising id of one ad-id service; AdvertisingIdProvider caches what it returns.
 */
interface AdvertisingIdClient {
  fun getInfo(): Info

  class Info(val advertisingId: String?, val isLimitAdTrackingEnabled: Boolean)
}
