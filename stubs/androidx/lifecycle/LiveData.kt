// Stand-in for androidx.lifecycle's LiveData and MutableLiveData: an observer gets the latest value when its owner is
// at least STARTED and each new value while it stays so; the observers of a destroyed owner are removed.
package androidx.lifecycle

abstract class LiveData<T>(value: T) {
    private val observers = LinkedHashMap<Observer<in T>, OwnerObserver>()
    private var version = 0
    private var data: T? = value

    open var value: T?
        get() = data
        protected set(value) {
            data = value
            version++
            observers.values.toList().forEach { it.dispatch() }
        }

    fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // A repeated observer is ignored even with another owner; androidx throws then.
        if (owner.lifecycle.currentState == Lifecycle.State.DESTROYED || observer in observers) return
        val wrapper = OwnerObserver(owner, observer)
        observers[observer] = wrapper
        owner.lifecycle.addObserver(wrapper)
        wrapper.dispatch()
    }

    fun removeObserver(observer: Observer<in T>) {
        observers.remove(observer)?.let { it.owner.lifecycle.removeObserver(it) }
    }

    private inner class OwnerObserver(val owner: LifecycleOwner, val observer: Observer<in T>) : LifecycleEventObserver {
        private var seen = -1

        @Suppress("UNCHECKED_CAST")
        fun dispatch() {
            if (seen < version && owner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                seen = version
                observer.onChanged(data as T)
            }
        }

        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (event == Lifecycle.Event.ON_DESTROY) removeObserver(observer) else dispatch()
        }
    }
}

class MutableLiveData<T>(value: T) : LiveData<T>(value) {
    public override var value: T?
        get() = super.value
        set(value) {
            super.value = value
        }
}
