// Stand-in for Stripe's form-spec-to-elements factory: holds what the form elements are built from.
package com.stripe.android.ui.core.forms

import android.content.Context
import com.stripe.android.ui.core.Amount
import com.stripe.android.ui.core.forms.resources.ResourceRepository

class TransformSpecToElements(
    val resources: ResourceRepository,
    val initialValues: Map<String, String?>,
    val amount: Amount?,
    val saveForFutureUseInitialValue: Boolean,
    val merchantName: String,
    val context: Context
)
