/*
 * Exposes Kotlin's KClass-to-Class conversions, in both directions, as named extension functions.
 */
package app.reflect

import kotlin.reflect.KClass

public fun <T: Any> KClass<T>.getJavaClass(): Class<T> = java

public fun <T: Any> KClass<T>.getJavaObjectType(): Class<T> = javaObjectType

public fun <T: Any> Class<T>.getKotlinClass(): KClass<T> = kotlin
