/*
 * Bundles the SDK state store, the device and permission providers, and an SDK version string that
 * has a built-in default.
 */
package diagnostics

import app.state.SdkStateStore

class DiagnosticsContext(
    val sdkStateStore: SdkStateStore,
    val androidDeviceProvider: DeviceInfoProvider,
    val androidApplicationProvider: PermissionContext,
    val sdkVersion: String = "2.0.3"
)
