// Stand-in for androidx.lifecycle's LifecycleOwner: something with a Lifecycle (an activity, fragment or test owner).
package androidx.lifecycle

interface LifecycleOwner {
    val lifecycle: Lifecycle
}
