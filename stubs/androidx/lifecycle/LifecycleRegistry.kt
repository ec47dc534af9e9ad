// Stand-in for androidx.lifecycle's LifecycleRegistry: a Lifecycle that its owner moves with handleLifecycleEvent.
package androidx.lifecycle

class LifecycleRegistry(private val owner: LifecycleOwner) : Lifecycle() {
    private val observers = ArrayList<LifecycleObserver>()

    override var currentState = State.INITIALIZED
        private set

    override fun addObserver(observer: LifecycleObserver) {
        // Gets no catch-up events, unlike androidx.
        observers += observer
    }

    override fun removeObserver(observer: LifecycleObserver) {
        observers -= observer
    }

    fun handleLifecycleEvent(event: Event) {
        currentState = event.targetState
        observers.toList().forEach { (it as? LifecycleEventObserver)?.onStateChanged(owner, event) }
    }
}
