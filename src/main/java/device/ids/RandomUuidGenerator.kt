/*
 * Function object yielding a fresh random UUID on each call, matching DeviceIdentifiers' generator
 * parameter.
 */
package device.ids

import java.util.UUID

internal object RandomUuidGenerator : () -> UUID {

  override operator fun invoke(): UUID {
    return UUID.randomUUID()
  }
}
