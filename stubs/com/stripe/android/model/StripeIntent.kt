// Stand-in for Stripe's intent model type (a payment or setup intent).
package com.stripe.android.model

interface StripeIntent
