package collections

/**
 * States of AbstractIterator; Failed is set while computeNext runs and stays if it throws or calls
 * neither setNext nor done.
 */
internal enum class State {
    /** We have computed the next element and not yet returned it. */
    Ready,

    /** We haven't yet computed the next element or have already returned it. */
    NotReady,

    /** We have reached the end of the sequence and have no more elements. */
    Done,

    /** We are in the process of computing the next element. */
    Failed
}
