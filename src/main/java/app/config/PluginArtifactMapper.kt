/*
 * Gives a plugin's artifact id without any leading "plugin-" prefix.
 */
package app.config

import co.solretra.sdk.internal.plugins.SolretraPlugin

internal val PluginArtifactMapper: (SolretraPlugin) -> CharSequence = {
  artifact -> artifact.artifactId.removePrefix("plugin-")
}
