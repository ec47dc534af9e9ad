// Stand-in for Compose UI's ImageVector: a vector's size, viewport, groups and paths as read (path data kept as
// text); nothing is drawn.
package androidx.compose.ui.graphics.vector

import androidx.compose.ui.unit.Dp

class ImageVector internal constructor(
    val name: String,
    val defaultWidth: Dp,
    val defaultHeight: Dp,
    val viewportWidth: Float,
    val viewportHeight: Float,
    val root: VectorGroup,
) {
    class Builder(
        private val name: String = "",
        private val defaultWidth: Dp,
        private val defaultHeight: Dp,
        private val viewportWidth: Float,
        private val viewportHeight: Float,
    ) {
        private val groups = ArrayDeque(listOf(VectorGroup("")))

        fun addGroup(name: String = ""): Builder = apply {
            VectorGroup(name).also { groups.last().children += it; groups.addLast(it) }
        }

        fun clearGroup(): Builder = apply { groups.removeLast() }

        fun addPath(pathData: String, name: String = "", fillColor: Int = 0): Builder = apply {
            groups.last().children += VectorPath(name, pathData, fillColor)
        }

        /**
         * Callable repeatedly here; Compose's builder throws on any use after build.
         */
        fun build() = ImageVector(name, defaultWidth, defaultHeight, viewportWidth, viewportHeight, groups.first())
    }
}

sealed interface VectorNode

class VectorGroup(val name: String, val children: MutableList<VectorNode> = ArrayList()) : VectorNode

class VectorPath(val name: String, val pathData: String, val fillColor: Int) : VectorNode
