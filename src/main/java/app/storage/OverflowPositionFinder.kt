/*
 * Cursor callback that walks the rows and adds each payloadSize to a running total shared through
 * sizeRef. It records the id and timestamp of the first row that pushes the total past maxSize.
 */
package app.storage

import android.database.Cursor

import kotlin.jvm.internal.Ref

internal class OverflowPositionFinder(
    private val sizeRef: Ref.IntRef,
    private val maxSize: Long,
    private val overflowRef: Ref.ObjectRef<ItemCheckpoint?>,
) : (Cursor) -> Unit {
    override fun invoke(cursor: Cursor) {
        val payloadSizeColumn = cursor.getColumnIndexOrThrow("payloadSize")
        while (cursor.moveToNext()) {
            sizeRef.element += cursor.getInt(payloadSizeColumn)

            // The test is strictly greater than. With maxSize 100 and sizes 60, 40, 10, the total
            // reaches 100 and then 110, so the third row is recorded.
            if (sizeRef.element > maxSize) {
                overflowRef.element = ItemCheckpoint(
                    cursor.readLong("_id"),
                    cursor.readLong(
                        "timestamp",
                    ),
                )
                // After the break, sizeRef still includes the overflowing row's size.
                break
            }
        }
    }
}
