package cardview

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.RequestManager
import t8.h_2

/**
 * The card button view; it keeps the props its manager sets and clears its image requests on [release].
 */
class CardView(context: Context, private val requestManager: RequestManager) : ImageView(context) {
    var cardDetails: h_2? = null
    var sourceMap: h_2? = null

    fun release() {
        // Glide cancels the view's pending request and frees its resources. Call this when the
        // view is dropped.
        requestManager.clear(this)
    }
}
