package co.solretra.sdk.internal.plugins

/**
 * Each installed plug-in reports these two values, and ConfigRequestParamsProvider receives the
 * list.
 */
interface SolretraPlugin {
    val artifactId: String

    val version: String
}
