/*
 * Wraps another SocketFactory so that every socket it creates passes through prepareSocket before
 * being returned, letting subclasses configure sockets in one place. Each of the five createSocket
 * overloads forwards its arguments unchanged to the delegate and then hands the result to
 * prepareSocket. If the delegate throws, the exception propagates and prepareSocket is not called.
 * The base prepareSocket returns the socket untouched, so an instance of this class alone behaves
 * like its delegate.
 */
package network

import java.io.IOException
import java.net.InetAddress
import java.net.Socket
import javax.net.SocketFactory

open class DelegatingSocketFactory(private val delegate: SocketFactory) : SocketFactory() {

    @Throws(IOException::class)
    override fun createSocket(): Socket {
        // The unconnected overload also goes through prepareSocket, so settings are applied before
        // the caller connects.
        val socket: Socket = delegate.createSocket()
        return prepareSocket(socket)
    }

    @Throws(IOException::class)
    override fun createSocket(host: String, port: Int): Socket {
        val socket: Socket = delegate.createSocket(host, port)
        return prepareSocket(socket)
    }

    @Throws(IOException::class)
    override fun createSocket(host: String, port: Int, localAddress: InetAddress, localPort: Int): Socket {
        val socket: Socket = delegate.createSocket(host, port, localAddress, localPort)
        return prepareSocket(socket)
    }

    @Throws(IOException::class)
    override fun createSocket(host: InetAddress, port: Int): Socket {
        val socket: Socket = delegate.createSocket(host, port)
        return prepareSocket(socket)
    }

    @Throws(IOException::class)
    override fun createSocket(
        host: InetAddress,
        port: Int,
        localAddress: InetAddress,
        localPort: Int
    ): Socket {
        val socket: Socket = delegate.createSocket(host, port, localAddress, localPort)
        return prepareSocket(socket)
    }

    /**
     * Apply socket configuration after creation. This method must return socket.
     */
    open fun prepareSocket(socket: Socket): Socket {
        return socket
    }
}
