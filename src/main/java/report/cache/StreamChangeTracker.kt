package report.cache

import java.util.concurrent.ConcurrentHashMap

/**
 * Tracks the last saved value of each stream and tells when a new value differs from it.
 */
internal class StreamChangeTracker<T>(val initialLastSavedValueForStreamProvider: (String) -> T) {

    /**
     * One holder per stream id, created on the first update for that id.
     */
    val holders = ConcurrentHashMap<String, LazySavedValue<T?>>()

    /**
     * Updates the stream cache to newValue and return true if the stream is in a different state
     * than saved previously.
     */
    fun updateIfChanged(
        streamId: String,
        newValue: T?
    ): Boolean {
        // Creating the holder does not run the provider; the initial value loads on first read
        // inside the lock below.
        val lastSavedValueHolder = holders.getOrPut(streamId) {
            LazySavedValue(initialLastSavedValueProvider = { initialLastSavedValueForStreamProvider(streamId) }, EqualityChecker)
        }
        // Stays true unless the new value equals the last one.
        var updated = true
        // The lock is per holder, so updates to different streams do not block each other.
        synchronized(lastSavedValueHolder) {
            val lastValue = if (lastSavedValueHolder.saved) lastSavedValueHolder.lastSavedValue
                else lastSavedValueHolder.lazyInitialValue.value

            // Two nulls are equal and one null against a value is a change; the checker only ever
            // sees two non-null values.
            val equal = (newValue == null && lastValue == null) ||
                    (newValue != null && lastValue != null &&
                            lastSavedValueHolder.equalityChecker(newValue, lastValue))
            if (equal) {
                updated = false
            } else {
                // Only changed values are stored; an equal value leaves the saved one untouched.
                lastSavedValueHolder.lastSavedValue = newValue
                lastSavedValueHolder.saved = true
            }
        }
        return updated
    }
}
