/*
 * Maps an internal report to its API form, drops it if the filter rejects it, and otherwise
 * inserts it with a record built from the dao's key, times and app state.
 */
package report.cache

import datacollection.ReportInput
import app.logging.Logger
import app.storage.ItemRecord
import app.storage.ReportRowMapper

/**
 * Stores reports through the dao, dropping those that the supplied reportFilter rejects.
 */
internal class WrappedStore<InternalReportT : ReportInput, ApiReportT : Any>(
    val mapper: Mapper<InternalReportT, ApiReportT>,
    val reportFilter: ReportFilter<ApiReportT>,
    val dao: ReportRowMapper<ApiReportT>
) {

    fun save(report: InternalReportT): Boolean {
        // The filter sees each mapped report once, before any write; rejection returns false.
        val mapped = mapper.map(report).takeIf { reportFilter.accept(it) } ?: return false

        Logger.debug("Saving report " + mapped)
        val record = ItemRecord(
            dataSource = dao.getKey(mapped),
            timestamp = dao.getEndTime(mapped),
            createdTime = dao.getStartTime(mapped),
            appState = dao.getAppState(mapped)
        )

        // The record's timestamp is the end time; createdTime is the start time.
        dao.dataItemsDao.insert(mapped, dao.dataType, record)

        return true
    }
}
