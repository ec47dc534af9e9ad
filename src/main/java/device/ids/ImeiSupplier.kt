/*
 * Function object returning the owner's IMEIs, or null when the owner has no IMEI provider.
 */
package device.ids

class ImeiSupplier(private val owner: DeviceIdProvider) : () -> Set<String>? {

  override operator fun invoke(): Set<String>? {
    return owner.imeiProvider?.getImeis()
  }
}
