/*
 * Gathers the identifiers, device info, SDK version and plugin list sent with config requests.
 */
package app.config

import device.ids.DeviceIdentifiers
import co.solretra.sdk.internal.plugins.SolretraPlugin
import diagnostics.DeviceInfoProvider

class ConfigRequestParamsProvider(
  val installationIdProvider: DeviceIdentifiers,
  val androidDeviceProvider: DeviceInfoProvider,
  installedPlugins: List<SolretraPlugin>,
  val sdkVersion: String = "2.0.3"
) {

  /**
   * Computed once at construction; for example, artifacts plugin-a and b give "a,b".
   */
  val installedPluginsDescription = installedPlugins.joinToString(separator = ",", transform = PluginArtifactMapper)
}
