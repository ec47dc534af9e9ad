// Stand-in for Compose animation's MutableTransitionState: no animation clock runs here, so a new target state is
// reached at once.
package androidx.compose.animation.core

class MutableTransitionState<S>(initialState: S) {
    var currentState: S = initialState
        private set

    var targetState: S = initialState
        set(value) {
            field = value
            currentState = value
        }
}
