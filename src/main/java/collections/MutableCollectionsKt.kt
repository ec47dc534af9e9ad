package collections

/**
 * Removes all elements matching the given [predicate].
 *
 * @return `true` if any elements were removed.
 */
public fun <T> MutableIterable<T>.removeAll(predicate: (T) -> Boolean): Boolean {
    return filterInPlace(predicate, true)
}

/**
 * Removes all elements matching the given [predicate].
 *
 * @return `true` if any elements were removed.
 */
public fun <T> MutableList<T>.removeAll(predicate: (T) -> Boolean): Boolean {
    return filterInPlaceList(predicate, true)
}

/**
 * Removes the first element of this list and returns it,
 * or returns `null` if the list is empty.
 */
public fun <T> MutableList<T>.removeFirstOrNull(): T? {
    // Gives null instead of throwing on an empty list.
    return if (isEmpty()) null else removeAt(0)
}

/**
 * Removes the last element of this mutable list and returns it,
 * or throws an [NoSuchElementException] if the list is empty.
 */
public fun <T> MutableList<T>.removeLast(): T {
    // On an empty list lastIndex is -1, so this check replaces an index error with
    // NoSuchElementException.
    if (isEmpty()) throw NoSuchElementException("List is empty.")
    return removeAt(lastIndex)
}

/**
 * Retains only the elements in this collection that are contained in the given [elements] collection.
 */
public fun <T> MutableCollection<in T>.retainAll(elements: Iterable<T>): Boolean {
    return this.retainAll(elements.convertToSetForSetOperationWith(this))
}

/**
 * Adds all elements of the given [elements] collection into this collection.
 *
 * @return `true` if the collection has changed as the result of the call.
 */
public fun <T> MutableCollection<in T>.addAll(elements: Iterable<T>): Boolean {
    // Collections go to the member addAll in one call; other iterables are added one at a time.
    if (elements is Collection) return addAll(elements)
    var result: Boolean = false
    for (item in elements)
        // True if at least one add changed the collection; adding an existing element to a set
        // does not.
        if (add(item)) result = true
    return result
}

/**
 * Removes the elements for which the given [predicate] returns [predicateResultToRemove].
 *
 * @return `true` if any elements were removed.
 */
private inline fun <T> MutableIterable<T>.filterInPlace(predicate: (T) -> Boolean, predicateResultToRemove: Boolean): Boolean {
    var result: Boolean = false
    with(iterator()) {
        while (hasNext()) {
            if (predicate(next()) == predicateResultToRemove) {
                // Removal goes through the iterator, which keeps iteration valid.
                remove()
                result = true
            }
        }
    }
    return result
}

private inline fun <T> MutableList<T>.filterInPlaceList(predicate: (T) -> Boolean, predicateResultToRemove: Boolean): Boolean {
    // Without random access, indexed get and set are slow, so removal goes through the iterator.
    if (this !is RandomAccess) {
        return filterInPlace(predicate, predicateResultToRemove)
    }

    // Kept elements are compacted to the front, e.g. removing evens from [1,2,3,4] moves 3 to
    // index 1, ends with writeIndex 2, then removes indices 3 and 2.
    var writeIndex: Int = 0
    for (readIndex in 0..this.lastIndex) {
        val element = this[readIndex]
        // writeIndex points to the position where element should be written.
        // If an element is removed, writeIndex stays the same, while readIndex is incremented.
        // Thus if readIndex and writeIndex point to different values, this means elements were removed.
        if (predicate(element) != predicateResultToRemove) {
            if (writeIndex != readIndex)
                this[writeIndex] = element
            writeIndex++
        }
    }

    if (writeIndex < this.size) {
        // Removing from the end avoids shifting the remaining elements on each removal.
        for (removeIndex in this.lastIndex downTo writeIndex)
            removeAt(removeIndex)
        return true
    }
    return false
}
