/*
 * Creates optional plugins by reflection from a class name and rejects any whose version string
 * differs from the one expected. loadPlugin yields null when the class is not on the classpath;
 * loadFactories builds on it and asks a position plugin for its fused position and geofencing
 * client factories, passing the shared context and logger.
 */
package sdk.launch

import android.content.Context
import co.solretra.sdk.internal.plugins.SolretraPlugin
import co.solretra.sdk.internal.plugins.location.FusedPositionClientFactory
import co.solretra.sdk.internal.plugins.location.FusedPositionPlugin
import co.solretra.sdk.internal.plugins.location.GeofencingClientFactory
import app.logging.Logger
import sysinfo.BackgroundLooper

/**
 * Loads the optional SDK plugins by class name.
 */
class PluginLoader(val context: Context) {
    val logger = Logger.createPluginLogger()

    class LoadedPlugin(
        val positionPlugin: FusedPositionPlugin,
        val fusedPositionFactory: FusedPositionClientFactory,
        val geofencingFactory: GeofencingClientFactory
    )

    fun loadFactories(name: String): LoadedPlugin? {
        val plugin = loadPlugin<FusedPositionPlugin>(name) ?: return null
        return LoadedPlugin(
            plugin,
            plugin.getFusedPositionClientFactory(context, logger, BackgroundLooper.looper),
            plugin.getGeofencingClientFactory(context, logger)
        )
    }

    fun <T: SolretraPlugin> loadPlugin(name: String): T? {
        val plugin = try {
            // Only ClassNotFoundException becomes null; other reflection failures propagate to the
            // caller.
            Class.forName(name).newInstance() as? T
        } catch (e: ClassNotFoundException) {
            // the plugin is not on the classpath
            null
        } ?: return null

        // An exact match is required, and a mismatch throws IllegalStateException instead of
        // returning null.
        if (plugin.version != "2.0.3") {
            throw IllegalStateException(
                "Plugin version mismatch! The plugin ${plugin.artifactId} has version ${plugin.version}, " +
                        "but 2.0.3 was expected."
            )
        }
        return plugin
    }

}
