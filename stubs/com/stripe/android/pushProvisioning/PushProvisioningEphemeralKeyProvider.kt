// Stand-in for Stripe's push-provisioning ephemeral-key provider type: a Parcelable the provisioning activity receives.
package com.stripe.android.pushProvisioning

import android.os.Parcelable

interface PushProvisioningEphemeralKeyProvider : Parcelable
