/*
 * Cursor callback that returns how many rows the cursor holds.
 */
package app.storage

import android.database.Cursor

object CursorCountReader : (Cursor) -> Int {
    override fun invoke(cursor: Cursor) = cursor.count
}
