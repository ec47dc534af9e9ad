/*
 * Reports whether Google Play Services can be used on this device, treating any status other than
 * SUCCESS, or any exception thrown by the check, as unavailable.
 */
package co.solretra.sdk.gms.clients

import android.content.Context
import co.solretra.sdk.internal.plugins.PluginLogger
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

class GmsAvailabilityChecker(
    private val context: Context,
    private val logger: PluginLogger,
) {
    fun isAvailable(): Boolean {
        return try {
            val result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)
            result == ConnectionResult.SUCCESS
        } catch (ex: Exception) {
            // The exception is logged at info level and is not rethrown.
            logger.i(
                "Exception occurred while trying to check Google Play Services availability",
                ex
            )
            false
        }
    }
}
