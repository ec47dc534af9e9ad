// Stand-in for the SDK's own backend, which can't be had: a small HTTP server on the loopback
// interface (an ephemeral port unless a port is given) that serves the remote configuration it was
// given and keeps the device scans uploaded to it. Built on the JDK's com.sun.net.httpserver.
package backend

import app.model.RemoteConfig
import com.sun.net.httpserver.Headers
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import device.scan.DeviceScan
import java.io.Closeable
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Serves [remoteConfig] on `GET {baseUrl}dsg/v2/client-configuration?platform=android` (404 while
 * it is null) and decodes every `POST {baseUrl}dsg/v2/device-scan?platform=android` body into
 * [uploads]. The headers of every request are kept in [requests]. While [failureStatus] is set,
 * every request is answered with that status and no body.
 */
class Backend(@Volatile var remoteConfig: RemoteConfig? = null, port: Int = 0) : Closeable {
    val requests = CopyOnWriteArrayList<Headers>()
    val uploads = CopyOnWriteArrayList<DeviceScan>()
    @Volatile var failureStatus: Int? = null

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
        createContext("/dsg/v2/client-configuration") { exchange ->
            handle(exchange, "GET") { remoteConfig?.let { RemoteConfig.ADAPTER.encode(it) } }
        }
        createContext("/dsg/v2/device-scan") { exchange ->
            handle(exchange, "POST") {
                uploads.add(DeviceScan.ADAPTER.decode(exchange.requestBody))
                ByteArray(0)
            }
        }
        start()
    }

    /** The URL the SDK is pointed at, ending with '/'. */
    val baseUrl: String
        get() = "http://${server.address.address.hostAddress}:${server.address.port}/"

    private fun handle(exchange: HttpExchange, method: String, answer: () -> ByteArray?) {
        exchange.use {
            requests.add(Headers().apply { putAll(it.requestHeaders) })
            val failure = failureStatus
            val body = when {
                failure != null -> null
                it.requestMethod != method -> return it.sendResponseHeaders(405, -1)
                it.requestURI.query != "platform=android" -> return it.sendResponseHeaders(404, -1)
                else -> answer()
            }
            if (body == null) {
                it.sendResponseHeaders(failure ?: 404, -1)
            } else {
                it.responseHeaders.add("Content-Type", "application/x-protobuf")
                it.sendResponseHeaders(200, if (body.isEmpty()) -1 else body.size.toLong())
                it.responseBody.write(body)
            }
        }
    }

    override fun close() = server.stop(0)
}
