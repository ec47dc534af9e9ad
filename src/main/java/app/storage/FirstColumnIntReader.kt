/*
 * Cursor callback that reads column zero of the current row as an int. It does not move the
 * cursor, so the caller must position it on a row first.
 */
package app.storage

import android.database.Cursor

object FirstColumnIntReader : (Cursor) -> Int {
    override fun invoke(cursor: Cursor) = cursor.getInt(0)
}
