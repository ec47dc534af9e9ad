/*
 * Defines a location client contract. It can return the last known fix or supply updates in two
 * ways: as a Flow of Results, or delivered to a PendingIntent and decoded with extractResult.
 */
package co.solretra.sdk.internal.plugins.location

import android.app.PendingIntent
import android.content.Intent
import android.location.Location
import kotlinx.coroutines.flow.Flow
import app.model.FusedPositionRequest

interface FusedPositionClient {
  val providerName: String

  suspend fun getLastLocation(): Location?

  fun extractResult(intent: Intent): Location?

  fun requestLocationUpdates(request: PositionRequest): Flow<Result<Location>>

  /**
   * Updates go to the given PendingIntent, and passing that same intent to removeUpdates stops
   * them.
   */
  fun requestLocationUpdates(request: PositionRequest, intent: PendingIntent)

  fun removeUpdates(intent: PendingIntent)

  /**
   * Each setting is nullable, so a request can leave any of them unset.
   */
  data class PositionRequest(
      val priority: FusedPositionRequest.Priority?,
      val interval: Long?,
      val fastestInterval: Long?,
      val smallestDisplacementMeters: Float?,
      val numUpdates: Int?,
      val maxWaitTime: Long?,
      val waitForAccurateLocation: Boolean?,
  )
}
