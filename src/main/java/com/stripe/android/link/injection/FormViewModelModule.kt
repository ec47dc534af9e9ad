/*
 * Declares a Dagger module whose companion object provides the TransformSpecToElements that builds
 * form elements for the Link flow. The provider derives an optional Amount from the launch
 * arguments and passes it to the transformer together with the merchant name, context and
 * resources.
 */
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

    @Module
    companion object {
        @Provides
        fun provideTransformSpecToElements(
            resourceRepository: ResourceRepository,
            context: Context,
            starterArgs: LinkActivityContract.Args
        ): TransformSpecToElements {
            // Amount is set only for a PaymentIntent that has both an amount and a currency. Any
            // other StripeIntent, or a PaymentIntent missing either value, gives null. For
            // example, amount 1099 with currency "usd" gives Amount(1099, "usd"), while amount
            // 1099 with a null currency gives null.
            val amount = (starterArgs.stripeIntent as? PaymentIntent)?.let { paymentIntent ->
                val fullAmount = paymentIntent.amount
                val currency = paymentIntent.currency
                if (null != fullAmount && null != currency) {
                    Amount(
                        fullAmount,
                        currency
                    )
                } else null
            }
            // Starts with no prefilled field values and the save-for-future-use option unchecked.
            // The merchant name and the amount come from the launch arguments.
            return TransformSpecToElements(
                resources = resourceRepository,
                initialValues = emptyMap(),
                amount = amount,
                saveForFutureUseInitialValue = false,
                merchantName = starterArgs.merchantName,
                context = context
            )
        }
    }
}
