package sdk.launch

import sysinfo.Base64Decoder
import app.storage.PersistentStore

/**
 * A store for static client configuration.
 */
class StaticClientConfigurationStore(
        val persistentStore: PersistentStore,
        val base64Decoder: Base64Decoder
)
