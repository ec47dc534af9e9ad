/*
 * Creates CardView instances for the SDK view layer, sets card details and source maps on them,
 * and releases each dropped view.
 */
package cardview

import android.content.Context
import com.bumptech.glide.Glide
import t8.h_2
import app.sdk.SdkViewManager
import app.sdk.SdkContextWrapper

class CardViewManager(applicationContext: Context) : SdkViewManager<CardView>() {

    /**
     * Built once from the application context and shared by every view this manager creates.
     */
    private val requestManager = Glide.with(applicationContext)

    fun applyCardDetails(view: CardView, cardDetails: h_2) {
        view.cardDetails = cardDetails
    }

    override fun createViewInstance(reactContext: SdkContextWrapper): CardView {
        return CardView(reactContext, requestManager)
    }

    override fun onDropViewInstance(view: CardView) {
        super.onDropViewInstance(view)
        view.release()
    }

    fun applySourceMap(view: CardView, source: h_2) {
        view.sourceMap = source
    }
}
