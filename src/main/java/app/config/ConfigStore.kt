/*
 * Reads the stored config lazily and keeps it in memory. The stored value is a Base64 encoding of
 * the network model, which is decoded and then mapped.
 */
package app.config

import android.util.Base64
import app.model.RemoteConfig as ConfigApi
import app.collector.config.RemoteConfigMapper
import app.collector.config2.RemoteConfig
import app.logging.Logger
import app.coroutine.PersistentStore

class ConfigStore(val persistentStore: PersistentStore, val mapper: RemoteConfigMapper) {

  /**
   * Volatile so that a value assigned from another thread is seen by later reads.
   */
  @Volatile @JvmField
  var cachedConfig: RemoteConfig? = null

  fun getCachedConfig(): RemoteConfig? {
    // A null result is not cached, so each later call reads the store again.
    if (cachedConfig == null) {
      cachedConfig = try {
        persistentStore.getString("izOX94TsZR")?.let {
          mapper.toRemoteConfig(
            ConfigApi.ADAPTER.decode(
              Base64.decode(it, Base64.DEFAULT)
            )
          )
        }
      } catch (e: Exception) {
        Logger.error("Reading cached config failed", e)
        // The unreadable value is cleared, so later reads find nothing and return null.
        persistentStore.putString("izOX94TsZR", null)
        null
      }
    }
    return cachedConfig
  }
}
