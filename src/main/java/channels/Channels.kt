package channels

import app.logging.Logger
import kotlinx.coroutines.channels.SendChannel

/**
 * Offers the value without suspending, for callbacks that run outside coroutines; a value the
 * channel cannot take is logged and dropped.
 */
fun <E> SendChannel<E>.send(channelName: String, value: E) {
    // trySend never suspends: a full buffer or a closed channel gives a failed result instead.
    val result = trySend(value)
    if (result.isFailure) {
        // The exception is null unless the channel was closed with a cause.
        Logger.debug("Channel $channelName did not take $value", result.exceptionOrNull(), "location")
    }
}
