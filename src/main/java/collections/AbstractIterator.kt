package collections

/**
 * Subclasses implement computeNext, which calls setNext or done.
 */
public abstract class AbstractIterator<T> : Iterator<T> {
    private var state = State.NotReady
    private var nextValue: T? = null

    override fun hasNext(): Boolean {
        // Failed here means an earlier computeNext threw or called neither setNext nor done;
        // require then throws IllegalArgumentException.
        require(state != State.Failed)
        return when (state) {
            State.Done -> false
            // A computed value not yet returned is kept, so repeated hasNext calls do not compute
            // again.
            State.Ready -> true
            else -> tryToComputeNext()
        }
    }

    override fun next(): T {
        // hasNext computes the value when needed, so next works without a prior hasNext call.
        if (!hasNext()) throw NoSuchElementException()
        // Marks the value consumed so the next hasNext computes a new one.
        state = State.NotReady

        // T may be nullable, so a null nextValue can be a real element.
        @Suppress("UNCHECKED_CAST")
        return nextValue as T
    }

    private fun tryToComputeNext(): Boolean {
        // Preset to Failed so a throwing or silent computeNext leaves the iterator unusable.
        state = State.Failed
        computeNext()
        return state == State.Ready
    }

    protected abstract fun computeNext()

    /**
     * Sets the next value in the sequence, and switches to the [Ready] state.
     *
     * After computing the next value, the [computeNext] method should store it by calling this method.
     */
    protected fun setNext(value: T) {
        nextValue = value
        state = State.Ready
    }

    /**
     * Switches to the [Done] state, indicating that there are no more values in the sequence.
     *
     * After making sure there are no more values to return, the [computeNext] method should switch to
     * [Done] state by calling this method.
     */
    protected fun done() {
        state = State.Done
    }
}
