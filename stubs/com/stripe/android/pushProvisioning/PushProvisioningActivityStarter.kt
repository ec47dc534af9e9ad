// Stand-in for Stripe's push-provisioning starter: starts the (plain stand-in) provisioning activity for a result,
// with the card description, the key provider and the logging flag as extras.
package com.stripe.android.pushProvisioning

import android.app.Activity
import android.content.Intent

class PushProvisioningActivityStarter(private val activity: Activity, private val args: Args) {

    class Args(
        val cardDescription: String,
        val ephemeralKeyProvider: PushProvisioningEphemeralKeyProvider,
        val logging: Boolean
    )

    fun startForResult() {
        val intent = Intent(activity, PushProvisioningActivity::class.java)
            .putExtra(EXTRA_CARD_DESCRIPTION, args.cardDescription)
            .putExtra(EXTRA_KEY_PROVIDER, args.ephemeralKeyProvider)
            .putExtra(EXTRA_LOGGING, args.logging)
        activity.startActivityForResult(intent, REQUEST_CODE)
    }

    companion object {
        const val REQUEST_CODE = 7401
        const val EXTRA_CARD_DESCRIPTION = "cardDescription"
        const val EXTRA_KEY_PROVIDER = "ephemeralKeyProvider"
        const val EXTRA_LOGGING = "logging"
    }
}

/** Plain stand-in for the payment (provisioning) activity; the wallet flow itself is not rebuilt. */
class PushProvisioningActivity : Activity()
