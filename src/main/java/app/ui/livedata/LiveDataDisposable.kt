/*
 * Effect result that detaches its observer from the LiveData when the Compose effect is disposed.
 */
package app.ui.livedata

import androidx.compose.runtime.DisposableEffectResult

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

class LiveDataDisposable<T>(
    private val liveData: LiveData<T>,
    private val observer: Observer<T>,
) : DisposableEffectResult {
    override fun dispose() {
        liveData.removeObserver(observer)
    }
}
