// Stand-in for Stripe's PaymentIntent model: the amount (smallest currency unit) and currency code.
package com.stripe.android.model

data class PaymentIntent(val amount: Long?, val currency: String?) : StripeIntent
