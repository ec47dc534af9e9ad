// Stand-in for Stripe's UI amount: a value in the smallest currency unit and its currency code.
package com.stripe.android.ui.core

data class Amount(val value: Long, val currencyCode: String)
