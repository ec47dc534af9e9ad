/*
 * Cursor callback that decodes rows into items, stopping when the running payload size in the
 * shared counter would pass maxPayloadSize.
 */
package app.storage

import android.database.Cursor

import app.storage.DataItemEntity.ReportType

import kotlin.jvm.internal.Ref

internal class PayloadBatchReader(
    private val sizeCounter: Ref.IntRef,
    private val maxPayloadSize: Int,
    private val dao: DatabaseHolder,
    private val items: MutableList<DataItemEntity>,
) : (Cursor) -> Unit {
    override fun invoke(cursor: Cursor) {
        while (cursor.moveToNext()) {
            sizeCounter.element += cursor.readInt("payloadSize")
            // The overflowing row is counted but not added. With a limit of 100 and sizes 70, 50,
            // only the first item is kept and the counter ends at 120.
            if (sizeCounter.element > maxPayloadSize) {
                return
            }

            // The type column is read as an ordinal into ReportType.values() to pick the decoder.
            items += DataItemEntity(
                id = cursor.readLong("_id"),
                payload = dao.entityMapper.decodePayload(cursor, ReportType.values()[cursor.readInt("type")]),
            )
        }
    }
}
