package app.storage

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class DatabaseHolder(val openHelper: SQLiteOpenHelper, val entityMapper: SerializerAdapter) {
    /**
     * Each access asks the helper again; the helper opens or creates the database on first use.
     */
    val writableDatabase: SQLiteDatabase get() = openHelper.writableDatabase
}
