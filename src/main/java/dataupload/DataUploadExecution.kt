package dataupload

import app.collector.config2.UploadConfig
import app.logging.Logger
import kotlinx.coroutines.sync.withLock

/**
 * Runs the upload task while holding the task's mutex.
 *
 * Uploads immediately when the run is realtime (requested by the caller or detected from the
 * realtime upload config); otherwise uploads only when the rate limiter allows another run.
 */
public suspend fun executeDataUpload(task: DataUploadTask, realtime: Boolean, config: UploadConfig) {
    task.mutex.withLock {
        // Decided inside the lock so the realtime check and the upload see the same task state.
        val isRealtime = realtime || DataUploadTask.canUploadDeviceScan(task, config.realtimeUploadConfig)
        Logger.debug("Checking upload conditions. Realtime: $isRealtime")

        // Short-circuit: realtime runs never call canRun, so they bypass the rate limiter.
        if (isRealtime || task.rateLimiter.canRun("DataUploadTask", config.throttleMillis, System.currentTimeMillis())) {
            DataUploadTask.uploadData(task, config, isRealtime)
        }
    }
}
