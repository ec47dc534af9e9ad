package collections

/**
 * Returns a set containing all elements originally in this set except the elements contained in the given [elements] collection.
 *
 * The returned set preserves the original iteration order of this set.
 */
public operator fun <T> Set<T>.minus(elements: Iterable<T>): Set<T> {
    val other = elements.convertToSetForSetOperationWith(this)
    // Nothing to remove still yields a copy, so the result never aliases this set.
    if (other.isEmpty())
        return this.toSet()
    // With a set, membership checks are cheap, so filtering into a new set keeps the original
    // order.
    if (other is Set) {
        return LinkedHashSet<T>().apply {
            this@minus.filterNotTo(this) { it in other }
        }
    }
    return LinkedHashSet<T>(this).apply { removeAll(other) }
}

/**
 * Returns a set containing all elements originally in this set except the given [element].
 *
 * The returned set preserves the original iteration order of this set.
 */
public operator fun <T> Set<T>.minus(element: T): Set<T> {
    val result = LinkedHashSet<T>(mapCapacity(size))
    var removed = false
    // The flag stops comparing once the element has been dropped.
    return filterTo(result) { if (!removed && it == element) { removed = true; false } else true }
}

/**
 * Returns a set containing all elements of the original set and then all elements of the given [elements] collection.
 */
public operator fun <T> Set<T>.plus(elements: Iterable<T>): Set<T> {
    // With a known size the capacity covers both, e.g. 3 + 4 = 7 entries; otherwise double this
    // set's size is assumed.
    val result = LinkedHashSet<T>(mapCapacity(elements.collectionSizeOrNull()?.let { this.size + it } ?: this.size * 2))
    // This set goes in first, so duplicates keep their position from it.
    result.addAll(this)
    result.addAll(elements)
    return result
}

/**
 * Returns a set containing all elements of the original set and then the given [element].
 */
public operator fun <T> Set<T>.plus(element: T): Set<T> {
    val result = LinkedHashSet<T>(mapCapacity(size + 1))
    result.addAll(this)
    result.add(element)
    return result
}
