package events

interface EventListener {
    fun onEvent(event: ChannelEvent<*>)
}
