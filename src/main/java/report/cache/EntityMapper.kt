/*
 * Lets a report pass only when its sample differs from the last saved sample for the same stream
 * key. Each passing sample becomes that stream's new baseline in the tracker.
 */
package report.cache

import app.logging.Logger
import app.storage.DataItemDecodeFunction
import app.storage.FirstRowMapper
import app.storage.ReportRowMapper
import app.storage.queryAndUse

/**
 * Decides whether the mapped version of a report has changed, compared to the last one saved
 * for the same stream.
 */
internal abstract class EntityMapper<ReportT : Any, SampleT>(val dao: ReportRowMapper<ReportT>)
    : ReportFilter<ReportT> {

    /**
     * Runs at most once per stream, when first checked: loads the newest stored item for that key
     * and maps it to a sample, staying null if the query gives null.
     */
    val changeTracker = StreamChangeTracker(initialLastSavedValueForStreamProvider = {
        dao.dataItemsDao.writableDatabase.queryAndUse(
            """
SELECT _id, payload FROM dataItems
WHERE type = ? AND dataSource = ?
ORDER BY _id DESC
LIMIT 1
""",
            arrayOf(dao.dataType.ordinal.toString(), it),
            FirstRowMapper(DataItemDecodeFunction(dao.dataItemsDao, dao.dataType))
        )?.let {
            @Suppress("UNCHECKED_CAST")
            toSample(it as ReportT)
        }
    })

    override fun accept(element: ReportT): Boolean {
        val streamId = dao.getKey(element)
        val sample = toSample(element)

        return if (changeTracker.updateIfChanged(streamId, sample)) {
            true
        } else {
            // Unchanged reports are only logged, then rejected.
            Logger.debug(element.toString())
            false
        }
    }

    abstract fun toSample(element: ReportT): SampleT
}
