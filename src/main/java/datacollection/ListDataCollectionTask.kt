package datacollection

import kotlinx.coroutines.awaitAll
import app.collector.config2.DataCollectionConfig2
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * Task that executes a list of data collection tasks concurrently.
 */
class ListDataCollectionTask(val tasks: List<DataCollectionTask>) : DataCollectionTask {
    /**
     * Every task starts at once; coroutineScope waits for all of them, and one failure cancels the
     * rest.
     */
    override suspend fun execute(query: DataCollectionConfig2) = coroutineScope {
        tasks.map { async { it.execute(query) } }.awaitAll()
        Unit
    }
}
