package pushhandling

import co.solretra.sdk.internal.plugins.push.PushMessage

/**
 * Installed until the SDK starts: the bridge has already stored the token, and no message is
 * handled yet.
 */
class DefaultPushHandler : PushHandler {
    override fun onToken(token: String) {}

    /**
     * False: no message counts as the SDK's own yet.
     */
    override fun onMessage(message: PushMessage): Boolean = false
}
