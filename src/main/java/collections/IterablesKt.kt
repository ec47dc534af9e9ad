package collections

/**
 * The size of this iterable when it is a collection, otherwise null.
 */
internal fun <T> Iterable<T>.collectionSizeOrNull(): Int? = if (this is Collection<*>) size else null

/**
 * Returns these elements as a collection for membership checks against [source]: a set as it is,
 * a small collection (or one checked by a source of fewer than two elements) as it is, and
 * anything else copied into a hash set.
 */
internal fun <T> Iterable<T>.convertToSetForSetOperationWith(source: Iterable<T>): Collection<T> = when {
    this is Set -> this
    this is Collection -> if (size <= 2 || (source is Collection && source.size < 2)) this else toHashSet()
    else -> toHashSet()
}

/**
 * Initial capacity of a hash map or set that is to hold [expectedSize] entries without growing.
 */
internal fun mapCapacity(expectedSize: Int): Int = when {
    expectedSize < 3 -> expectedSize + 1
    expectedSize < (1 shl 30) -> (expectedSize / 0.75f + 1f).toInt()
    else -> Int.MAX_VALUE
}
