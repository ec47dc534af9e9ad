// Stand-in for Link's activity contract: only its launch arguments (the intent being paid, the merchant name).
package com.stripe.android.link

import com.stripe.android.model.StripeIntent

class LinkActivityContract {
    class Args(val stripeIntent: StripeIntent, val merchantName: String)
}
