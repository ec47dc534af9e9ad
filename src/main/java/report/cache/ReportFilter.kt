package report.cache

/** Decides whether a mapped report is stored. */
internal interface ReportFilter<in T> {
    /**
     * True stores the element; contravariant, so supertype filters fit too.
     */
    fun accept(element: T): Boolean
}
