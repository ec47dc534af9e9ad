// Stand-in for the Compose runtime's composition locals: `current` gives the value that the nearest enclosing
// CompositionLocalProvider provides, else the local's default.
package androidx.compose.runtime

open class CompositionLocal<T> internal constructor(private val defaultFactory: () -> T) {
    @Suppress("UNCHECKED_CAST")
    val current: T
        @Composable get() = composing().locals.let { if (this in it) it[this] as T else defaultFactory() }
}

class ProvidableCompositionLocal<T> internal constructor(defaultFactory: () -> T) : CompositionLocal<T>(defaultFactory) {
    infix fun provides(value: T) = ProvidedValue(this, value)
}

class ProvidedValue<T> internal constructor(val compositionLocal: CompositionLocal<T>, val value: T)

fun <T> staticCompositionLocalOf(defaultFactory: () -> T) = ProvidableCompositionLocal(defaultFactory)

@Composable
fun CompositionLocalProvider(vararg values: ProvidedValue<*>, content: @Composable () -> Unit) {
    val locals = composing().locals
    val outer = HashMap(locals)
    values.forEach { locals[it.compositionLocal] = it.value }
    try {
        content()
    } finally {
        locals.clear()
        locals.putAll(outer)
    }
}
