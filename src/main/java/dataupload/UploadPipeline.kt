package dataupload

import app.storage.CursorCountReader
import app.storage.DatabaseHolder
import app.storage.queryAndUse
import sysinfo.ClockProvider

/**
 * Encapsulates database-derived predicates used during upload execution.
 */
class UploadPipeline(
    private val dataItemsDao: DatabaseHolder,
    /** Millisecond clock used to compute the lower bound of the query window. */
    private val clock: ClockProvider,
) {
    /**
     * Returns `true` if at least one realtime data item exists in the database within the window.
     *
     *   - `null`  → no lower bound on `createdTime`
     *   - non-null → only items with `createdTime` at or after the current time minus `maxSampleAgeMillis`
     */
    fun hasRecentRealtimeItem(maxSampleAgeMillis: Long?): Boolean {
        // Null gives 0, matching every non-negative createdTime; e.g. now 10000, maxSampleAgeMillis
        // 3000 gives createdTime >= 7000.
        val sinceMs = if (maxSampleAgeMillis == null) 0L else clock.now().time.time - maxSampleAgeMillis
        // LIMIT 1 stops the query after the first matching row.
        return dataItemsDao.writableDatabase.queryAndUse(
            "SELECT _id FROM dataItems WHERE realtime = 1 AND createdTime >= ? LIMIT 1",
            Array(1) { sinceMs.toString() },
            CursorCountReader,
        ) > 0
    }
}
