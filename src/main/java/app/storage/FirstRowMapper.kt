/*
 * Reads only the first row of a cursor, and gives null for an empty cursor.
 */
package app.storage

import android.database.Cursor

internal class FirstRowMapper<T>(private val mapper: (Cursor) -> T?) : (Cursor) -> T? {
    override fun invoke(cursor: Cursor): T? {
        return if (cursor.moveToFirst()) mapper(cursor) else null
    }
}
