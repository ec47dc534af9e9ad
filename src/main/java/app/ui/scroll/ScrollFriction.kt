/*
 * Provides scroll physics for Compose from platform settings: the platform scroll friction, and a
 * spline decay spec remembered for the current screen density.
 */
package app.ui.scroll

import android.view.ViewConfiguration

import androidx.compose.animation.SplineBasedFloatDecayAnimationSpec
import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.animation.core.generateDecayAnimationSpec
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalDensity

/**
 * Read once, when this file's top-level properties are initialized.
 */
val scrollFriction: Float = ViewConfiguration.getScrollFriction()

@Composable
fun <T> rememberDecayAnimationSpec(): DecayAnimationSpec<T> {
    val density = LocalDensity.current
    // Rebuilt only when the screen density changes
    return remember(density.density) {
        // Spline fling distances depend on density, so a spec built for one density cannot be
        // reused on another.
        SplineBasedFloatDecayAnimationSpec(density).generateDecayAnimationSpec()
    }
}
