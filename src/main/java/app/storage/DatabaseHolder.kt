/*
 * Encodes a report with the codec for its type and stores it as one dataItems row, together with
 * its size, the type's ordinal, a realtime flag and the ItemRecord's times.
 */
package app.storage

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class DatabaseHolder(val openHelper: SQLiteOpenHelper, val entityMapper: SerializerAdapter) {
    val writableDatabase: SQLiteDatabase get() = openHelper.writableDatabase

    /** Stores the encoded report as one dataItems row; returns the new row id. */
    fun insert(item: Any, type: DataItemEntity.ReportType, record: ItemRecord): Long {
        val payload = entityMapper.createPayloadCodec<Any>(type).protoAdapter.encode(item)
        val values = ContentValues().apply {
            put("timestamp", record.timestamp)
            // The ordinal is stored, so reordering the ReportType constants changes what stored
            // values mean.
            put("type", type.ordinal)
            put("payload", payload)
            put("payloadSize", payload.size)
            // A real_time flag that is null or false is stored as 0.
            put("realtime", if (record.appState.real_time == true) 1 else 0)
            put("dataSource", record.dataSource)
            put("createdTime", record.createdTime)
        }
        return writableDatabase.insertOrThrow("dataItems", null, values)
    }
}
