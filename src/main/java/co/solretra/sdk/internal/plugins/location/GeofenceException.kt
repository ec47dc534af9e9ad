package co.solretra.sdk.internal.plugins.location

/**
 * Keeps the provider's error as its cause. The cause may be null.
 */
class GeofenceException(message: String, cause: Throwable?) : Exception(message, cause)
