/*
 * SQLite helpers: an index named after its column, a raw query whose cursor is closed once the
 * block returns, and typed cursor reads by column name.
 */
package app.storage

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

/**
 * For example, ("dataItems", "timestamp") runs CREATE INDEX timestamp_index ON
 * dataItems(timestamp).
 */
internal fun SQLiteDatabase.createIndex(
    tableName: String,
    columnName: String
): Unit = execSQL("CREATE INDEX ${columnName}_index ON $tableName($columnName)")

internal fun <T> SQLiteDatabase.queryAndUse(
    sql: String,
    selectionArgs: Array<String>?,
    block: (Cursor) -> T
): T = rawQuery(sql, selectionArgs).use { block(it) }

internal fun Cursor.readLong(columnName: String): Long = getLong(getColumnIndexOrThrow(columnName))

internal fun Cursor.readInt(columnName: String): Int = getInt(getColumnIndexOrThrow(columnName))

internal fun Cursor.readBlob(columnName: String): ByteArray = getBlob(getColumnIndexOrThrow(columnName))
