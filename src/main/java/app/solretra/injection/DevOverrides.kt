package app.solretra.injection

/**
 * Developer settings of the host app; a base URL set here wins over the key's region.
 */
class DevOverrides(val baseUrl: String? = null)
