// Stand-in for the Stripe ui-core dropdown menu parts: the menu content (composed in a column; no animation, scroll or
// layout runs here), the popup position provider type (it keeps nothing and never calls its callback, since the Popup
// stand-in lays nothing out), and the transform origin that scales the menu out of the anchor.
package com.stripe.android.ui.core.elements.menu

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.window.PopupPositionProvider

private object MenuColumn : ColumnScope

@Composable
fun DropdownMenuContent(
    expandedStates: MutableTransitionState<Boolean>,
    transformOriginState: MutableState<TransformOrigin>,
    initialIndex: Int,
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit
) {
    // The modifier is ignored here, whereas the library's menu content applies it to the menu.
    MenuColumn.content()
}

class DropdownMenuPositionProvider(
    contentOffset: DpOffset,
    density: Density,
    onPositionCalculated: (parentBounds: IntRect, menuBounds: IntRect) -> Unit
) : PopupPositionProvider

/** The anchor's centre as a fraction of the menu's width and height, kept on the menu. */
fun calculateTransformOrigin(parentBounds: IntRect, menuBounds: IntRect) = TransformOrigin(
    pivot(parentBounds.left, parentBounds.right, menuBounds.left, menuBounds.right),
    pivot(parentBounds.top, parentBounds.bottom, menuBounds.top, menuBounds.bottom)
)

private fun pivot(anchorStart: Int, anchorEnd: Int, start: Int, end: Int): Float =
    if (end <= start) 0.5f else (((anchorStart + anchorEnd) / 2f - start) / (end - start)).coerceIn(0f, 1f)
