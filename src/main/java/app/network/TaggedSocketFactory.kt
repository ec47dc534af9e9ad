/*
 * Wraps a socket factory so that traffic statistics are tagged as each socket is prepared.
 */
package app.network

import android.net.TrafficStats
import java.net.Socket
import javax.net.SocketFactory
import network.DelegatingSocketFactory

internal class TaggedSocketFactory(factory: SocketFactory) : DelegatingSocketFactory(factory) {
    override fun prepareSocket(socket: Socket): Socket {
        // The tag applies to the calling thread, not just to this socket.
        TrafficStats.setThreadStatsTag(1)
        return socket
    }
}
