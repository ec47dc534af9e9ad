/*
 * Turns a plugin into its artifactId; SdkLauncher uses it when logging plugins.
 */
package sdk.launch

import co.solretra.sdk.internal.plugins.SolretraPlugin

object ArtifactIdMapper : (SolretraPlugin) -> String {
    override fun invoke(plugin: SolretraPlugin): String = plugin.artifactId
}
