// Stand-in for the Google Play services advertising-id client (ad services are not rebuilt here):
// it answers as a device whose user opted out of ad personalisation, with the all-zero id and
// limited ad tracking.
package com.google.android.gms.ads.identifier

import android.content.Context

object AdvertisingIdClient {

    @JvmStatic
    fun getAdvertisingIdInfo(context: Context): Info = Info("00000000-0000-0000-0000-000000000000", true)

    class Info(val id: String?, val isLimitAdTrackingEnabled: Boolean)
}
