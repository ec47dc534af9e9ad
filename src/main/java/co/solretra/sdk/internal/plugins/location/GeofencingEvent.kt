/*
 * Represents a geofencing outcome as a closed set of two cases. The first is an error code. The
 * second is a transition of type enter, exit, or dwell, which lists the ids of the triggering
 * geofences and may carry the location.
 */
package co.solretra.sdk.internal.plugins.location

import android.location.Location

sealed class GeofencingEvent {
  data class Error(val errorCode: Int) : GeofencingEvent()

  data class Transition
  constructor(
      val type: TransitionType,
      val triggeringGeofencesIds: List<String>,
      val triggeringLocation: Location?
  ) : GeofencingEvent() {
    enum class TransitionType {
      ENTER,
      EXIT,
      DWELL
    }
  }
}
