package co.solretra.sdk.fcm.internal

import co.solretra.sdk.internal.plugins.SolretraPlugin

/**
 * The push plugin; loaded by class name at start, so its artifact id reaches the config server.
 */
class FcmPluginImpl : SolretraPlugin {
    /**
     * Sent to the config server as is, together with the version.
     */
    override val artifactId: String = "plugin-fcm"

    override val version: String = "2.0.3"
}
