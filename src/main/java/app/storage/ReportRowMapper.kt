package app.storage

import app.storage.DataItemEntity.ReportType

import device.scan.AppState

/**
 * Maps one report type to its app state and time span.
 */
abstract class ReportRowMapper<T : Any>(
    val dataType: ReportType,
    val dataItemsDao: DatabaseHolder,
) {
    abstract fun getAppState(item: T): AppState

    abstract fun getStartTime(item: T): Long

    abstract fun getEndTime(item: T): Long

    /**
     * Every item shares one key unless a subclass overrides this.
     */
    open fun getKey(item: T) = DEFAULT_KEY

    private companion object {
        private const val DEFAULT_KEY = "default"
    }
}
