package co.solretra.sdk.internal.plugins.location

/**
 * GeofencesScheduler returns early when no factory is installed.
 */
interface GeofencingClientFactory {
  /**
   * Returns null when the provider's services are unavailable.
   */
  fun getGeofencingClient(): GeofencingClient?
}
