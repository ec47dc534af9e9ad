package unnamed

import androidx.compose.runtime.Composition
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.window.shownPopups
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class DropdownMenuPopupTest {
    @Test
    fun popupShowsTheContentOnlyWhileExpandedAndCallsTheDismissHandler() {
        val composition = Composition()
        var shown = 0
        var dismissed = 0
        fun menu(expanded: Boolean) = composition.setContent {
            // The stub LocalDensity has no default value, so one must be provided here.
            CompositionLocalProvider(LocalDensity provides Density(3f)) {
                DropdownMenu(expanded, initialIndex = 1, onDismissRequest = { dismissed++ }) { shown++ }
            }
        }
        menu(expanded = false)
        assertEquals(0, shown)
        assertTrue(shownPopups.isEmpty())

        menu(expanded = true)
        assertEquals(1, shown)
        // dismiss() only calls onDismissRequest; it does not collapse the menu.
        shownPopups.single().dismiss()
        assertEquals(1, dismissed)

        menu(expanded = false)
        // Still 1: a collapsed menu does not compose its content again.
        assertEquals(1, shown)
        assertTrue(shownPopups.isEmpty())
    }
}
