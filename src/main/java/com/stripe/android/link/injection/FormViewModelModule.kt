package com.stripe.android.link.injection

import android.content.Context
import com.stripe.android.link.LinkActivityContract
import com.stripe.android.model.PaymentIntent
import com.stripe.android.ui.core.Amount
import com.stripe.android.ui.core.forms.TransformSpecToElements
import com.stripe.android.ui.core.forms.resources.ResourceRepository
import dagger.Module
import dagger.Provides

@Module
abstract class FormViewModelModule {

    /**
     * The provides functions sit in the companion object so Dagger can call them statically on an
     * abstract module.
     */
    @Module
    companion object {
        @Provides
        fun provideTransformSpecToElements(
            resourceRepository: ResourceRepository,
            context: Context,
            starterArgs: LinkActivityContract.Args
        ): TransformSpecToElements {
            // The amount is built but not handed on; the elements get no amount.
            (starterArgs.stripeIntent as? PaymentIntent)?.let { paymentIntent ->
                val fullAmount = paymentIntent.amount
                val currency = paymentIntent.currency
                if (null != fullAmount && null != currency) {
                    Amount(
                        fullAmount,
                        currency
                    )
                }
            }
            // Starts with no prefilled field values and the save-for-future-use option unchecked.
            // Only the merchant name comes from the launch arguments.
            return TransformSpecToElements(
                resources = resourceRepository,
                initialValues = emptyMap(),
                amount = null,
                saveForFutureUseInitialValue = false,
                merchantName = starterArgs.merchantName,
                context = context
            )
        }
    }
}
