package co.solretra.sdk.internal.plugins.imei

interface ImeiProvider {
    /**
     * Null and an empty set are separate results, and callers must handle both.
     */
    fun getImeis(): Set<String>?
}
