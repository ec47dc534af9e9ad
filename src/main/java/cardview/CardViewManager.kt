package cardview

import android.content.Context
import com.bumptech.glide.Glide
import t8.h_2
import app.sdk.a_2
import app.sdk.b_2

class CardViewManager(applicationContext: Context) : a_2<CardView>() {

    /**
     * Shared by every card view this manager creates.
     */
    private val requestManager = Glide.with(applicationContext)

    fun applyCardDetails(view: CardView, cardDetails: h_2) {
        view.cardDetails = cardDetails
    }

    fun createViewInstance(reactContext: b_2): CardView {
        return CardView(reactContext, requestManager)
    }

    /**
     * Base class handling runs before the view frees its own resources.
     */
    fun onDropViewInstance(view: CardView) {
        super.a(view)
        view.release()
    }

    fun applySourceMap(view: CardView, source: h_2) {
        view.sourceMap = source
    }
}
