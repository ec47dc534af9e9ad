/*
 * Bundles the identifier providers with the app id; imeiProvider and appId may be null, and
 * ImeiSupplier reads imeiProvider from it.
 */
package device.ids

import app.push2.RepositoryHolder
import co.solretra.sdk.internal.plugins.imei.ImeiProvider

class DeviceIdProvider(
  val installationIdProvider: DeviceIdentifiers,
  val gmsAdvertisingIdProvider: AdvertisingIdProvider,
  val hmsAdvertisingIdProvider: AdvertisingIdProvider,
  val pushTokenProvider: RepositoryHolder,
  val imeiProvider: ImeiProvider?,
  val appId: String?
)
