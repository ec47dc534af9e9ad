/*
 * Shows a dropdown menu in a popup that stays composed while the menu is closing. The expanded
 * flag drives a transition state. While that state is open or closing, a Popup is placed by
 * DropdownMenuPositionProvider, which reports the parent and menu bounds so the transform origin
 * can follow the menu's position. DropdownMenuContent draws the items using that origin and the
 * initial index.
 */
package unnamed

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import com.stripe.android.ui.core.elements.menu.DropdownMenuContent
import com.stripe.android.ui.core.elements.menu.DropdownMenuPositionProvider
import com.stripe.android.ui.core.elements.menu.calculateTransformOrigin

@Composable
fun DropdownMenu(
    expanded: Boolean,
    initialIndex: Int,
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    offset: DpOffset = DpOffset(0.dp, 0.dp),
    properties: PopupProperties = PopupProperties(focusable = true),
    content: @Composable ColumnScope.() -> Unit
) {
    // The popup stays shown while either the current or the target state is expanded
    val expandedStates = remember { MutableTransitionState(false) }
    // This is set on every recomposition so the transition moves toward the new value.
    expandedStates.targetState = expanded

    if (expandedStates.currentState || expandedStates.targetState) {
        // The origin starts centred and is updated by the position provider once the bounds are
        // known.
        val transformOriginState = remember { mutableStateOf(TransformOrigin.Center) }
        val density = LocalDensity.current
        Popup(
            popupPositionProvider = DropdownMenuPositionProvider(
                offset,
                density
            ) { parentBounds, menuBounds ->
                transformOriginState.value = calculateTransformOrigin(parentBounds, menuBounds)
            },
            onDismissRequest = onDismissRequest,
            properties = properties
        ) {
            // Receives the same transition state that decides whether the popup is composed.
            DropdownMenuContent(
                expandedStates,
                transformOriginState,
                initialIndex,
                modifier,
                content
            )
        }
    }
}
