/*
 * Adapts the platform ActionMode.Callback to a TextActionMenu by forwarding each of the four
 * lifecycle calls unchanged and returning its result as is, so menu contents and click handling
 * stay in TextActionMenu.
 */
package actionmode

import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem

class ActionModeCallback(private val delegate: TextActionMenu) : ActionMode.Callback {
  override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
    return delegate.handleItemClick(mode, item)
  }

  override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
    return delegate.populateMenu(mode, menu)
  }

  override fun onDestroyActionMode(mode: ActionMode?) {
    delegate.onDestroy()
  }

  override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
    return delegate.onPrepare()
  }
}
