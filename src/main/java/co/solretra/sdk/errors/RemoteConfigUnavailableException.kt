package co.solretra.sdk.errors

/** Thrown when a job needs the remote config and none is stored or can be fetched. */
class RemoteConfigUnavailableException : Exception("Remote config is not available")
