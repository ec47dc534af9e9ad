// Stand-in for the view host's message channel to its app: send(method, arguments) hands each message
// to the app side, the receiver the host gives the channel.
package messaging

class MessageChannel(private val receiver: (method: String, arguments: Any?) -> Unit) {
    fun send(method: String, arguments: Any?) = receiver(method, arguments)
}
