package app.push2

import android.content.Context
import app.coroutine.ApiKeyHolder

/**
 * Reads the push token that SolretraPushBridge stored when the push service handed it over.
 */
class PushRepository {
    /**
     * A new store object is opened on each call. The result is null while no token is stored.
     */
    fun getToken(context: Context): String? = ApiKeyHolder(context, "nQ07i29jHs").getString("gy1RJYKpgh")
}
