/*
 * Builds a text action menu with one item for each callback that is set, and runs that callback
 * when its item is tapped before finishing the mode; ActionModeCallback2 reads contentRect to
 * place the toolbar.
 */
package actionmode

import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import geometry.Bounds

/**
 * These ids are read back in handleItemClick; display order is passed to menu.add separately,
 * running from Menu.NONE (0) up to Menu.FIRST + 2 (3).
 */
private const val MENU_COPY = 0
private const val MENU_PASTE = 1
private const val MENU_CUT = 2
private const val MENU_SELECT_ALL = 3

class TextActionMenu(
  var contentRect: Bounds = Bounds.EMPTY,
  var onCopy: (() -> Unit)? = null,
  var onPaste: (() -> Unit)? = null,
  var onCut: (() -> Unit)? = null,
  var onSelectAll: (() -> Unit)? = null,
) {
  fun populateMenu(mode: ActionMode?, menu: Menu?): Boolean {
    requireNotNull(menu)
    requireNotNull(mode)
    onCopy?.let { action ->
      menu.add(Menu.NONE, MENU_COPY, Menu.NONE, android.R.string.copy).also { item ->
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
      }
    }
    onPaste?.let { action ->
      menu.add(Menu.NONE, MENU_PASTE, Menu.FIRST, android.R.string.paste).also { item ->
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
      }
    }
    onCut?.let { action ->
      menu.add(Menu.NONE, MENU_CUT, Menu.FIRST + 1, android.R.string.cut).also { item ->
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
      }
    }
    onSelectAll?.let { action ->
      menu.add(Menu.NONE, MENU_SELECT_ALL, Menu.FIRST + 2, android.R.string.selectAll).also { item ->
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
      }
    }
    return true
  }

  fun handleItemClick(mode: ActionMode?, item: MenuItem?): Boolean {
    // An id outside the four returns false and leaves the mode open; a null item makes !! throw.
    when (item!!.itemId) {
      MENU_COPY -> onCopy?.invoke()
      MENU_PASTE -> onPaste?.invoke()
      MENU_CUT -> onCut?.invoke()
      MENU_SELECT_ALL -> onSelectAll?.invoke()
      else -> return false
    }
    mode?.finish()
    return true
  }

  fun onDestroy() {
  }

  /**
   * Returning false reports that the menu was not changed.
   */
  fun onPrepare(): Boolean {
    return false
  }
}
