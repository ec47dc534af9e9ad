/*
 * Enum with a single value for an unknown provisioning outcome.
 */
package app.provisioning

enum class ProvisioningUnknown {
    Unknown,
}
