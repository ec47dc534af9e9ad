// Stand-in for androidx.lifecycle's Observer: receives a LiveData's values.
package androidx.lifecycle

fun interface Observer<T> {
    fun onChanged(value: T)
}
