/*
 * Returns a per-installation id, generating a random UUID string on the first call and storing it
 * so later calls return the same value.
 */
package device.ids

import app.coroutine.PersistentStore
import java.util.UUID

class DeviceIdentifiers(
  private val store: PersistentStore,
  internal val randomUuidGenerator: () -> UUID
) {

  fun getInstallationId(): String {
    // Read and write share one lock, so simultaneous first calls in this process store only one
    // id.
    synchronized(Unit) {
      var installationId = store.getString("IqsMIgUOjU")
      if (installationId == null) {
        installationId = randomUuidGenerator().toString()
        store.putString("IqsMIgUOjU", installationId)
      }
      return installationId
    }
  }
}
