/*
 * Three outcomes of provisioning: failed, canceled or unknown.
 */
package app.provisioning

enum class ProvisioningResult {
    Failed,
    Canceled,
    Unknown,
}
