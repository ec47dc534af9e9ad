package sdk.launch

/**
 * Launches the SDK.
 */
class SdkStarter @JvmOverloads constructor(
    val solretraLauncher: SdkLauncher,
    val staticClientConfigurationStore: StaticClientConfigurationStore
)
