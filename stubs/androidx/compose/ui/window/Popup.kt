// Stand-in for Compose UI's Popup: no window is drawn or placed. The content is composed in place, and while the popup
// is in the composition it is listed in shownPopups, where dismiss() stands for a back press or a click outside it.
package androidx.compose.ui.window

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.remember

interface PopupPositionProvider

class PopupProperties(focusable: Boolean = false)

class ShownPopup internal constructor() {
    internal var onDismissRequest: (() -> Unit)? = null

    fun dismiss() {
        onDismissRequest?.invoke()
    }
}

private val shown = ArrayList<ShownPopup>()

val shownPopups: List<ShownPopup> get() = shown.toList()

@Composable
fun Popup(
    popupPositionProvider: PopupPositionProvider,
    onDismissRequest: (() -> Unit)? = null,
    properties: PopupProperties = PopupProperties(),
    content: @Composable () -> Unit
) {
    val popup = remember { ShownPopup() }
    popup.onDismissRequest = onDismissRequest
    DisposableEffect(popup, null) {
        shown += popup
        object : DisposableEffectResult {
            override fun dispose() {
                shown -= popup
            }
        }
    }
    content()
}
