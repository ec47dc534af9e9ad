package co.solretra.sdk.internal.plugins.location

import android.app.PendingIntent
import android.content.Intent

interface GeofencingClient {
  /**
   * Transitions of the geofences are delivered to the PendingIntent; read them with extractResult.
   */
  suspend fun addGeofences(geofences: List<Geofence>, pendingIntent: PendingIntent)

  /**
   * Removes every geofence registered with this PendingIntent. The overload below removes only the
   * given request ids.
   */
  suspend fun removeGeofences(pendingIntent: PendingIntent)

  suspend fun removeGeofences(requestIds: List<String>)

  /**
   * Returns null when the intent does not carry a geofencing event.
   */
  fun extractResult(intent: Intent): GeofencingEvent?
}
