// Stand-in for Glide: Glide.with(context) gives a request manager; clearing a view drops the image its request
// put there, as a cleared image target does. Nothing is fetched.
package com.bumptech.glide

import android.content.Context
import android.view.View
import android.widget.ImageView

object Glide {
    @JvmStatic
    fun with(context: Context): RequestManager = RequestManager()
}

class RequestManager {
    fun clear(view: View) {
        (view as? ImageView)?.setImageDrawable(null)
    }
}
