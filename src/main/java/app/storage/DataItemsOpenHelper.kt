/*
 * Creates the version 1 SQLite schema: one dataItems table, with indexes on its timestamp and
 * realtime columns.
 */
package app.storage

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

internal class DataItemsOpenHelper(context: Context, name: String) :
    SQLiteOpenHelper(context, name, null, 1) {
    override fun onCreate(db: SQLiteDatabase) {
        // Turns each pair into "name TYPE" and joins them with commas, e.g. "_id INTEGER PRIMARY
        // KEY AUTOINCREMENT, timestamp INTEGER NOT NULL, ...".
        val columns = listOf(
            "_id" to "INTEGER PRIMARY KEY AUTOINCREMENT",
            "timestamp" to "INTEGER NOT NULL",
            "type" to "INTEGER NOT NULL",
            "payload" to "BLOB NOT NULL",
            "payloadSize" to "INTEGER NOT NULL",
            "realtime" to "INTEGER NOT NULL",
            "dataSource" to "TEXT NON NULL",
            "createdTime" to "INTEGER NOT NULL"
        ).map { it.first + " " + it.second }.joinToString(separator = ", ")
        db.execSQL("CREATE TABLE dataItems ($columns)")
        // createIndex names these timestamp_index and realtime_index.
        db.createIndex("dataItems", "timestamp")
        db.createIndex("dataItems", "realtime")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // This runs only if the version given to the superclass is raised above 1, and it then
        // makes opening the database fail.
        throw IllegalStateException("No updates supported yet")
    }
}
