package dataupload

import app.collector.config2.RealtimeUploadConfig
import app.collector.config2.UploadConfig
import app.model.UploadConfig.UploadType
import app.storage.DataItemEntity
import app.storage.DataItemIdSelector
import app.storage.DatabaseHolder
import app.storage.PayloadBatchReader
import app.storage.queryAndUse
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withTimeout

/**
 * Sends the stored data items to the backend as one DeviceScan and deletes what was sent. A task is
 * built on every job run, so the mutex and the rate limiter are shared by all tasks of the process.
 */
class DataUploadTask(
    val uploadPipeline: UploadPipeline,
    val eventStore: DatabaseHolder,
    val deviceScanFactory: DeviceScanFactory,
    val uploadDependencies: UploadDependencies,
) {
    val mutex: Mutex get() = sharedMutex
    val rateLimiter: RateLimiter get() = sharedRateLimiter

    suspend fun uploadData(config: UploadConfig) = executeDataUpload(this, false, config)

    /** Remembers the last allowed run of each name and allows the next one after the interval. */
    class RateLimiter {
        private val lastRuns = ConcurrentHashMap<String, Long>()

        fun canRun(name: String, intervalMillis: Long, nowMillis: Long): Boolean {
            val lastRun = lastRuns[name]
            if (lastRun != null && nowMillis - lastRun < intervalMillis) {
                return false
            }
            lastRuns[name] = nowMillis
            return true
        }
    }

    companion object {
        private const val UPLOAD_PATH = "dsg/v2/device-scan?platform=android"
        private val sharedMutex = Mutex()
        private val sharedRateLimiter = RateLimiter()

        fun canUploadDeviceScan(task: DataUploadTask, realtimeUploadConfig: RealtimeUploadConfig?): Boolean =
            realtimeUploadConfig != null &&
                task.uploadPipeline.hasRecentRealtimeItem(realtimeUploadConfig.maxSampleAgeMillis)

        /**
         * Sends the oldest rows that fit in maxPayloadSize; the rest stays for the next run. The rows
         * are deleted only after the backend accepted them.
         */
        suspend fun uploadData(task: DataUploadTask, config: UploadConfig, realtime: Boolean) {
            val items = mutableListOf<DataItemEntity>()
            task.eventStore.writableDatabase.queryAndUse(
                "SELECT _id, type, payload, payloadSize FROM dataItems ORDER BY _id",
                null,
                PayloadBatchReader(Ref.IntRef(), config.maxPayloadSize, task.eventStore, items),
            )
            if (items.isEmpty() && config.uploadType == UploadType.ONLY_WITH_RECORDED_DATA) {
                return
            }
            val deviceScan = task.deviceScanFactory.create(items.map { it.payload }, realtime, config)
            withTimeout(config.timeoutMillis) {
                task.uploadDependencies.upload(config.baseUrl + UPLOAD_PATH, deviceScan)
            }
            if (items.isNotEmpty()) {
                task.eventStore.writableDatabase.delete(
                    "dataItems",
                    "_id IN (${items.joinToString { "?" }})",
                    items.map(DataItemIdSelector).toTypedArray(),
                )
            }
        }
    }
}
