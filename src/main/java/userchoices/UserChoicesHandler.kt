package userchoices

import app.config.ConfigApplier
import app.state.SdkStateStore
import kotlinx.coroutines.launch

/**
 * Keeps the app user's choices in the SDK state store: the tracking flag, read by
 * [SdkStateStore.isSdkActive], and the custom user id that the next reports carry.
 */
class UserChoicesHandler(private val sdkStateStore: SdkStateStore, private val configApplier: ConfigApplier) {
    /**
     * Same key that setUserId writes; null when no id is stored.
     */
    val userId: String?
        get() = sdkStateStore.persistentStore.getString("Gm8tB4xCwS")

    /** The schedulers follow the choice at once: with tracking off they cancel what they armed. */
    fun setAnalyticsEnabled(analyticsEnabled: Boolean) {
        // Stored first, so the re-applied configuration reads the new flag.
        sdkStateStore.persistentStore.putBoolean("3UGoE46MVA", analyticsEnabled)
        // Launched in configApplier's scope; it may finish after this method returns.
        configApplier.coroutineScope.launch { configApplier.reApplyConfigurationAfterReboot() }
    }

    /** A null id removes the one set before. */
    fun setUserId(userId: String?) {
        // Same key that userId reads.
        sdkStateStore.persistentStore.putString("Gm8tB4xCwS", userId)
    }
}
