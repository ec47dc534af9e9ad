package pushhandling

import co.solretra.sdk.internal.plugins.push.PushMessage

/** Receives what the push service hands to SolretraPushBridge. */
interface PushHandler {
    /**
     * Called with each token the push service hands to the bridge.
     */
    fun onToken(token: String)

    /** Returns true when the message was the SDK's own and has been handled. */
    fun onMessage(message: PushMessage): Boolean
}
