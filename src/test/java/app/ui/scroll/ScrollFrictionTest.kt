package app.ui.scroll

import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.runtime.Composition
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ScrollFrictionTest {
    @Test
    fun decaySpecIsKeptForTheSameDensityAndRebuiltForAnother() {
        val composition = Composition()
        // Recomposes under the given density and captures the spec remembered there.
        fun spec(density: Float): DecayAnimationSpec<Float> {
            lateinit var spec: DecayAnimationSpec<Float>
            composition.setContent {
                CompositionLocalProvider(LocalDensity provides Density(density)) { spec = rememberDecayAnimationSpec() }
            }
            return spec
        }
        val first = spec(3f)
        // The same density returns the remembered instance, and another density builds a new spec.
        assertSame(first, spec(3f))
        assertNotSame(first, spec(2f))
    }
}
