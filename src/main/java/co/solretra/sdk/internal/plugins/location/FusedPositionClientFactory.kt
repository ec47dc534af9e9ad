package co.solretra.sdk.internal.plugins.location

/**
 * The schedulers ask for the client again on each use and do not keep one.
 */
interface FusedPositionClientFactory {
  /**
   * Returns null when the provider's services are unavailable.
   */
  fun getFusedPositionClient(): FusedPositionClient?
}
