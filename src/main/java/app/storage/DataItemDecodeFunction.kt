/*
 * Cursor callback that decodes the current row's payload through the holder's entity mapper,
 * always as the report type fixed at construction.
 */
package app.storage

import android.database.Cursor

class DataItemDecodeFunction(
    private val dao: DatabaseHolder,
    private val dataType: DataItemEntity.ReportType,
) : (Cursor) -> Any {
    override fun invoke(cursor: Cursor): Any = dao.entityMapper.decodePayload(
        cursor = cursor,
        dataType = dataType,
    )
}
