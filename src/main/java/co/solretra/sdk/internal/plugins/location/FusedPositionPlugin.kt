package co.solretra.sdk.internal.plugins.location

import android.content.Context
import android.os.Looper
import co.solretra.sdk.internal.plugins.PluginLogger
import co.solretra.sdk.internal.plugins.SolretraPlugin

interface FusedPositionPlugin : SolretraPlugin {
  /**
   * Both factories come from the same plug-in, and only the position factory takes a Looper.
   */
  fun getFusedPositionClientFactory(context: Context, logger: PluginLogger, looper: Looper): FusedPositionClientFactory

  fun getGeofencingClientFactory(context: Context, logger: PluginLogger): GeofencingClientFactory
}
