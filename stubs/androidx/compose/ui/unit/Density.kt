// Stand-in for Compose UI's Density: the display's pixels per dp.
package androidx.compose.ui.unit

/**
 * No fontScale here, unlike Compose's Density.
 */
interface Density {
    val density: Float
}

fun Density(density: Float): Density = DensityImpl(density)

private data class DensityImpl(override val density: Float) : Density
