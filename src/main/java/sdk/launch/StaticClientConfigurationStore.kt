/*
 * Persists one StaticClientConfiguration as a string under a fixed key: write encodes it with the
 * Wire adapter and turns the bytes into a string with base64Decoder, and read reverses both steps,
 * so a later write replaces the earlier one.
 */
package sdk.launch

import sysinfo.Base64Decoder
import app.coroutine.PersistentStore

/**
 * A store for static client configuration.
 */
class StaticClientConfigurationStore(
        val persistentStore: PersistentStore,
        val base64Decoder: Base64Decoder
) {
    fun write(configuration: StaticClientConfiguration) {
        persistentStore.putString(KEY, base64Decoder.encode(StaticClientConfiguration.ADAPTER.encode(configuration)))
    }

    /** Null when start() never stored a configuration. */
    fun read(): StaticClientConfiguration? =
            persistentStore.getString(KEY)?.let { StaticClientConfiguration.ADAPTER.decode(base64Decoder.decode(it)) }

    private companion object {
        const val KEY = "Pq5rV3kYhU"
    }
}
