package report.cache

/** Maps an internal report to the report model that is stored. */
internal fun interface Mapper<I, O> {
    /**
     * A fun interface, so a lambda can serve as a Mapper.
     */
    fun map(input: I): O
}
