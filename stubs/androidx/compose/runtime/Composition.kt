// Stand-in for the Compose runtime's composition, remember and DisposableEffect. Nothing is laid out or drawn:
// setContent calls the content, and what remember and DisposableEffect keep sits in slots in call order. A slot whose
// call site or keys differ from the last pass is made anew (an effect's old result is disposed first); slots a pass
// no longer reaches are dropped the same way, and dispose() drops them all.
package androidx.compose.runtime

internal var currentComposition: Composition? = null

internal fun composing(): Composition = currentComposition ?: error("Not called inside a composition")

class Composition {
    private class Slot(val site: Class<*>, val keys: List<Any?>, val value: Any?)

    private val slots = ArrayList<Slot>()
    private var next = 0
    internal val locals = HashMap<CompositionLocal<*>, Any?>()

    /** Composes [content], keeping what the last pass remembered where it is still reached. */
    fun setContent(content: @Composable () -> Unit) {
        val outer = currentComposition
        currentComposition = this
        next = 0
        try {
            content()
        } finally {
            currentComposition = outer
        }
        drop(next)
    }

    fun dispose() = drop(0)

    private fun drop(from: Int) {
        while (slots.size > from) release(slots.removeAt(slots.size - 1))
    }

    private fun release(slot: Slot) {
        (slot.value as? DisposableEffectResult)?.dispose()
    }

    @Suppress("UNCHECKED_CAST")
    internal fun <T> slot(site: Any, keys: List<Any?>, create: () -> T): T {
        val index = next++
        val old = slots.getOrNull(index)
        // The call site is the lambda's class, unlike Compose, whose compiler gives each call site
        // a group key.
        if (old != null && old.site == site.javaClass && old.keys == keys) return old.value as T
        old?.let(::release)
        val slot = Slot(site.javaClass, keys, create())
        if (old == null) slots.add(slot) else slots[index] = slot
        return slot.value as T
    }
}

@Composable
fun <T> remember(calculation: () -> T): T = composing().slot(calculation, emptyList(), calculation)

@Composable
fun <T> remember(key1: Any?, calculation: () -> T): T = composing().slot(calculation, listOf(key1), calculation)

interface DisposableEffectResult {
    fun dispose()
}

class DisposableEffectScope

@Composable
fun DisposableEffect(key1: Any?, key2: Any?, effect: DisposableEffectScope.() -> DisposableEffectResult) {
    composing().slot(effect, listOf(key1, key2)) { DisposableEffectScope().effect() }
}
