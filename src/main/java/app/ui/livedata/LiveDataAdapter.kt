/*
 * Exposes LiveData as Compose state. A remembered state starts from the initial value, and a
 * lifecycle-bound observer copies each emission into it. The observer is removed when the effect
 * leaves composition or its keys change.
 */
package app.ui.livedata

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

import androidx.compose.ui.platform.LocalLifecycleOwner

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

@Composable
fun <R, T : R> LiveData<T>.observeAsStateWithInitial(initial: R): State<R> {
    val lifecycleOwner = LocalLifecycleOwner.current
    val state = remember { mutableStateOf(initial) }
    // The effect is keyed on both the LiveData and the lifecycle owner, so changing either one
    // removes the old observer and registers a new one.
    DisposableEffect(this, lifecycleOwner) {
        val observer = Observer<T> { state.value = it }
        observe(lifecycleOwner, observer)
        LiveDataDisposable(this@observeAsStateWithInitial, observer)
    }
    return state
}

/**
 * The state starts from the LiveData's current value, which is null until a value has been set.
 */
@Composable
fun <T> LiveData<T>.observeAsState(): State<T?> = observeAsStateWithInitial(value)
