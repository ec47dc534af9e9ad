/*
 * Reads a dimension resource in pixels and divides by the screen density to give a Compose Dp.
 */
package app.ui.resources

import androidx.annotation.DimenRes

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp

@Composable
fun dimensionResource(@DimenRes id: Int): Dp {
    val context = LocalContext.current
    val density = LocalDensity.current
    // getDimension returns a density-scaled pixel value. For example, 24dp at density 2 gives
    // 48px, which the division turns back into 24.
    val pixels = context.resources.getDimension(id)
    // Convert from Pixels to DP in Compose
    return Dp(pixels / density.density)
}
