package app.ui.livedata

import androidx.compose.runtime.Composition
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.State
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle.Event.ON_START
import androidx.lifecycle.Lifecycle.Event.ON_STOP
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import org.junit.Assert.assertEquals
import org.junit.Test

class LiveDataAdapterTest {
    /**
     * A bare owner lets the test drive start and stop by hand.
     */
    private val owner = object : LifecycleOwner {
        override val lifecycle = LifecycleRegistry(this)
    }
    private val composition = Composition()

    private fun observe(data: LiveData<Int>): State<Int?> {
        lateinit var state: State<Int?>
        // Setting content again replaces the previous content, so each call observes only the
        // LiveData passed last.
        composition.setContent {
            CompositionLocalProvider(LocalLifecycleOwner provides owner) { state = data.observeAsState() }
        }
        return state
    }

    @Test
    fun observeAsStateFollowsTheLiveDataWhileTheOwnerIsStartedUntilDisposed() {
        owner.lifecycle.handleLifecycleEvent(ON_START)
        val data = MutableLiveData(1)
        val state = observe(data)
        assertEquals(1, state.value)
        data.value = 2
        assertEquals(2, state.value)

        // LiveData delivers only to active observers. While stopped, 3 is held back, and it
        // arrives on restart.
        owner.lifecycle.handleLifecycleEvent(ON_STOP)
        data.value = 3
        assertEquals(2, state.value)
        owner.lifecycle.handleLifecycleEvent(ON_START)
        assertEquals(3, state.value)

        // Disposing the composition removes the observer, so 4 is never delivered.
        composition.dispose()
        data.value = 4
        assertEquals(3, state.value)
    }

    @Test
    fun anotherLiveDataIsObservedInPlaceOfTheFirst() {
        owner.lifecycle.handleLifecycleEvent(ON_START)
        val first = MutableLiveData(1)
        observe(first)
        // The first LiveData stops being observed once new content replaces it.
        val state = observe(MutableLiveData(5))
        assertEquals(5, state.value)
        first.value = 2
        assertEquals(5, state.value)
    }
}
