package report.cache

/**
 * Default equality checker used by [StreamChangeTracker].
 */
internal object EqualityChecker : (Any?, Any?) -> Boolean {
    /**
     * Uses equals through ==, so two distinct objects with equal contents count as unchanged.
     */
    override fun invoke(left: Any?, right: Any?) = left == right
}
