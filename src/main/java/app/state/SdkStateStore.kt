package app.state

import android.content.Context
import app.coroutine.ApiKeyHolder
import app.coroutine.PersistentStore
import location.SchedulingContext

/**
 * The SDK's own state: the tracking choice (key "3UGoE46MVA", on unless turned off) and the
 * latest scheduling context, kept in memory.
 */
class SdkStateStore(private val context: Context) {
    /**
     * The store is opened on first access, and initialize() forces that early.
     */
    val persistentStore: PersistentStore by lazy { ApiKeyHolder(context, "Xb7pQ2mLrT") }

    /**
     * Kept only in memory, so it is null after a process restart until it is set again.
     */
    @Volatile
    var schedulingContext: SchedulingContext? = null

    fun initialize() {
        persistentStore
    }

    /**
     * Defaults to true, so tracking stays on until the key is stored as false.
     */
    fun isSdkActive(): Boolean = persistentStore.getBoolean("3UGoE46MVA", true)
}
