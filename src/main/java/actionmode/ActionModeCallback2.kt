/*
 * Forwards the ActionMode.Callback2 lifecycle to a TextActionMenu the same way ActionModeCallback
 * does. It also answers onGetContentRect from the menu's contentRect, which the platform uses to
 * place a floating toolbar.
 */
package actionmode

import android.graphics.Rect
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View

class ActionModeCallback2(private val delegate: TextActionMenu) : ActionMode.Callback2() {
  override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
    return delegate.handleItemClick(mode, item)
  }

  override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
    return delegate.populateMenu(mode, menu)
  }

  override fun onDestroyActionMode(mode: ActionMode?) {
    delegate.onDestroy()
  }

  override fun onGetContentRect(mode: ActionMode?, view: View?, outRect: Rect?) {
    val rect = delegate.contentRect
    // Each edge is narrowed with toInt() to fit the platform Rect, and nothing is written when
    // outRect is null.
    outRect?.set(rect.left.toInt(), rect.top.toInt(), rect.right.toInt(), rect.bottom.toInt())
  }

  override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
    return delegate.onPrepare()
  }
}
