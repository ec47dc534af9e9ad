// Stand-in for the Compose runtime's state holders: a value read and written in place (no snapshot system; a write
// does not schedule a recomposition here).
package androidx.compose.runtime

interface State<out T> {
    val value: T
}

interface MutableState<T> : State<T> {
    override var value: T
}

fun <T> mutableStateOf(value: T): MutableState<T> = object : MutableState<T> {
    override var value: T = value
}
