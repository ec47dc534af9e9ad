/*
 * Enum with a single value for a failed provisioning.
 */
package app.provisioning

enum class ProvisioningFailure {
    Failed,
}
