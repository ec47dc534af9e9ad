package com.stripe.android.link.injection

import com.stripe.android.link.LinkActivityContract
import com.stripe.android.model.PaymentIntent
import com.stripe.android.model.StripeIntent
import com.stripe.android.ui.core.Amount
import com.stripe.android.ui.core.forms.resources.ResourceRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FormViewModelModuleTest {
    private val resources = object : ResourceRepository {}

    /**
     * Every call builds the elements for the merchant name "Shop" and the given intent.
     */
    private fun provide(intent: StripeIntent) = FormViewModelModule.provideTransformSpecToElements(
        resources, RuntimeEnvironment.getApplication(), LinkActivityContract.Args(intent, "Shop")
    )

    @Test
    fun elementsGetMerchantNameAndPaymentAmount() {
        val elements = provide(PaymentIntent(1099L, "usd"))
        assertEquals("Shop", elements.merchantName)
        // The payment intent's 1099 in "usd" becomes the amount unchanged.
        assertEquals(Amount(1099L, "usd"), elements.amount)
    }

    @Test
    fun noAmountWithoutAPaymentIntentsAmountAndCurrency() {
        // No amount when the payment intent has no currency, or when the intent is not a
        // PaymentIntent.
        assertNull(provide(PaymentIntent(1099L, null)).amount)
        assertNull(provide(object : StripeIntent {}).amount)
    }
}
