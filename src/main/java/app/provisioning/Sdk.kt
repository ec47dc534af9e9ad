package app.provisioning

/**
 * The module object the host context hands out through [app.sdk.SdkContextWrapper.getSdk].
 */
open class Sdk
