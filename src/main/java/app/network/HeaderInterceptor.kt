/*
 * Base OkHttp interceptor that rebuilds each request with one extra header and passes the copy on
 * down the chain.
 */
package app.network

import app.functions.Block
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

internal abstract class HeaderInterceptor(
    private val headerName: String,
    private val valueProvider: Block<String>
) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // The provider runs again for every request, and addHeader appends, so any existing header
        // with the same name is kept.
        val request = chain.request()
            .newBuilder()
            .addHeader(headerName, valueProvider.invoke())
            .build()

        return chain.proceed(request)
    }
}
