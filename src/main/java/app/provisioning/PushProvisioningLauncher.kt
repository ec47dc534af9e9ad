/*
 * Starts the Stripe push provisioning activity from the caller's Activity, giving it a description
 * and an ephemeral key provider.
 */
package app.provisioning

import android.app.Activity
import cardview.PushEphemeralKey
import com.stripe.android.pushProvisioning.PushProvisioningActivityStarter

class PushProvisioningLauncher {
    fun startProvisioning(activity: Activity, description: String, provider: PushEphemeralKey) {
        val starter = PushProvisioningActivityStarter(
            activity,
            PushProvisioningActivityStarter.Args(
                description,
                provider,
                false
            )
        )
        // The activity is started for a result, so its outcome goes back to the given Activity and
        // is not returned here.
        starter.startForResult()
    }
}
