package datacollection

import app.collector.config2.DataCollectionConfig2

/** One part of a collection run. */
interface DataCollectionTask {
    suspend fun execute(query: DataCollectionConfig2)
}
