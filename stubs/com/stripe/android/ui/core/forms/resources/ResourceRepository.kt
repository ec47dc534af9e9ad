// Stand-in for Stripe's form resource repository type (address and other form resources).
package com.stripe.android.ui.core.forms.resources

interface ResourceRepository
