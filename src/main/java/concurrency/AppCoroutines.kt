package concurrency

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

object AppCoroutines {
    val background: CoroutineDispatcher = Dispatchers.IO

    /** A failing child does not cancel the scope's other work. */
    fun createScope(): CoroutineScope = CoroutineScope(SupervisorJob() + background)

    val scope: CoroutineScope = createScope()
}
