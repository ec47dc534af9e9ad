package report.cache

/**
 * Last saved value of a stream, falling back to a lazily loaded initial value.
 */
internal class LazySavedValue<T>(
    initialLastSavedValueProvider: () -> T,
    val equalityChecker: (T, T) -> Boolean
) {
    /**
     * The value last saved through the tracker; it may be null. Until [saved] is set, the lazy
     * initial value is read instead.
     */
    var lastSavedValue: T? = null
    var saved = false
    /**
     * The provider runs at most once, on first read, not when the holder is created.
     */
    val lazyInitialValue = lazy(initialLastSavedValueProvider)
}
