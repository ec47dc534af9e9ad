// Stand-in for Compose animation's spline-based fling decay for a display density (no animation runs here).
package androidx.compose.animation

import androidx.compose.animation.core.FloatDecayAnimationSpec
import androidx.compose.ui.unit.Density

/**
 * Ignores density and computes nothing, unlike Compose, which derives the fling decay from it.
 */
class SplineBasedFloatDecayAnimationSpec(density: Density) : FloatDecayAnimationSpec
