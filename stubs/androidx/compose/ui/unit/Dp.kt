// Stand-in for Compose UI's Dp and DpOffset: density-independent lengths.
package androidx.compose.ui.unit

@JvmInline
value class Dp(val value: Float)

val Int.dp: Dp get() = Dp(toFloat())

data class DpOffset(val x: Dp, val y: Dp)
