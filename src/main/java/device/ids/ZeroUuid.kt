/*
 * Holds the string form of the UUID whose two halves are both zero, compared against fetched
 * advertising ids.
 */
package device.ids

import java.util.UUID

object ZeroUuid {

  val ZERO_UUID = UUID(0L, 0L).toString()
}
