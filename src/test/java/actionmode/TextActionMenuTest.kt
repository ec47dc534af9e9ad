package actionmode

import android.app.Activity
import android.graphics.Rect
import android.view.ActionMode
import android.widget.TextView
import geometry.Bounds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TextActionMenuTest {

    /**
     * Records each finished action mode, showing which clicks close the menu.
     */
    class HostActivity : Activity() {
        val finished = mutableListOf<ActionMode>()
        override fun onActionModeFinished(mode: ActionMode) {
            finished += mode
        }
    }

    @Test
    fun floatingMenuShowsItemsForGivenHandlersAndAnswersAClick() {
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val view = TextView(activity).also { activity.setContentView(it) }
        val clicks = mutableListOf<String>()
        // Fractional bounds show that onGetContentRect truncates to whole pixels, e.g. 30.9 to 30.
        val callback = ActionModeCallback2(TextActionMenu(contentRect = Bounds(1.5f, 2f, 30.9f, 40f),
            onCopy = { clicks += "copy" }, onSelectAll = { clicks += "selectAll" }))

        // The floating type makes the mode ask the callback for a content rect.
        val mode = view.startActionMode(callback, ActionMode.TYPE_FLOATING)

        val items = (0 until mode.menu.size()).map { mode.menu.getItem(it) }
        // Only the two given handlers produce items, with ids 0 and 3.
        assertEquals(listOf(0, 3), items.map { it.itemId })
        assertEquals(listOf(activity.getString(android.R.string.copy), activity.getString(android.R.string.selectAll)),
            items.map { it.title.toString() })
        assertEquals(Rect(1, 2, 30, 40), Rect().also { callback.onGetContentRect(mode, view, it) })

        // An id the menu does not own is left to others and keeps the mode open.
        assertFalse(callback.onActionItemClicked(mode, mode.menu.add(0, 99, 9, "other")))
        assertEquals(emptyList<ActionMode>(), activity.finished)

        // Id 3 is select-all: its handler runs once and the mode finishes.
        assertTrue(callback.onActionItemClicked(mode, mode.menu.findItem(3)))
        assertEquals(listOf("selectAll"), clicks)
        assertEquals(listOf(mode), activity.finished)
    }
}
