// Stand-in for Flutter's MethodCall: a method name and its decoded arguments (null, a value or a map).
package io.flutter.plugin.common

/**
 * argument(key) gives null for non-map arguments in this stub, unlike Flutter, which throws
 * ClassCastException.
 */
class MethodCall(@JvmField val method: String, @JvmField val arguments: Any?) {
    @Suppress("UNCHECKED_CAST")
    fun <T> arguments(): T = arguments as T

    /** The value under [key] when the arguments are a map, else null. */
    @Suppress("UNCHECKED_CAST")
    fun <T> argument(key: String): T? = (arguments as? Map<*, *>)?.get(key) as T?
}
