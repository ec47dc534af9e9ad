/*
 * Pairs the system LocationManager with the Looper on which location callbacks are delivered.
 */
package sysinfo

import android.content.Context
import android.location.LocationManager
import android.os.Looper

class LocationManagerHolder(context: Context, val looper: Looper) {
  val locationManager =
      context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
}
