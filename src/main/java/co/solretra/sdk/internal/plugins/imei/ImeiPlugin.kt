package co.solretra.sdk.internal.plugins.imei

import android.content.Context
import co.solretra.sdk.internal.plugins.PluginLogger
import co.solretra.sdk.internal.plugins.SolretraPlugin

interface ImeiPlugin : SolretraPlugin {
    /**
     * Returns a provider, never null, unlike the location factories, whose clients may be null.
     */
    fun getImeiProvider(context: Context, logger: PluginLogger): ImeiProvider
}
