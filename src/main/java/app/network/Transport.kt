/*
 * Builds the Retrofit instance used for network calls. It pairs an OkHttp client with a Wire
 * converter, and the client has a small disk cache, thread-tagged sockets, authorization and
 * request-time headers, and optional header logging. The debug flags are read only once, when the
 * instance is built.
 */
package app.network

import android.content.Context
import app.functions.Block
import app.logging.Logger
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.wire.WireConverterFactory
import sdk.launch.SdkSettings
import sysinfo.ClockProvider
import java.io.File
import javax.net.SocketFactory

internal class Transport(
    private val context: Context,
    private val clock: ClockProvider,
    private val configuration: SdkSettings,
    private val debugBuildTypeProvider: Block<Boolean>
) {
    /**
     * Built during construction, so the context and settings must already be usable when this
     * object is created.
     */
    val retrofitService: Retrofit = createRetrofit()

    private fun createRetrofit(): Retrofit {
        val retrofitBuilder = Retrofit.Builder()
            .baseUrl(configuration.baseUrl)

        // The limit is 512 * 1024 = 524,288 bytes, kept in a subdirectory of the app's cache
        // directory.
        val cache = Cache(
            directory = File(context.cacheDir, "O02IFJ0kUy"),
            maxSize = 512 * 1024L
        )
        // Interceptors run in the order they are added, so the logger, added last, sees both added
        // headers.
        val client = OkHttpClient.Builder()
            .cache(cache)
            .socketFactory(TaggedSocketFactory(SocketFactory.getDefault()))
            .addInterceptor(AuthorizationInterceptor(configuration.apiKey.authenticationKey))
            .addInterceptor(RequestTimeInterceptor(clock))
            .addDebugLogging()
            .build()

        return retrofitBuilder
            .client(client)
            .addConverterFactory(WireConverterFactory.create())
            .build()
    }

    private fun OkHttpClient.Builder.addDebugLogging(): OkHttpClient.Builder {
        // Both checks must be true; otherwise the builder is returned unchanged.
        if (debugBuildTypeProvider.invoke() && configuration.debugLogging) {
            addInterceptor(HttpLoggingInterceptor(Companion::logNetworkMessage).apply {
                // HEADERS logs the request and response lines with their headers, but not the
                // bodies.
                level = HttpLoggingInterceptor.Level.HEADERS
            })
        }
        return this
    }

    companion object {
        private fun logNetworkMessage(message: String) {
            Logger.debug(message, tag = "Network")
        }
    }
}
