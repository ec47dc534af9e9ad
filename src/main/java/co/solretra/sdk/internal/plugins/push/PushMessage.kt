package co.solretra.sdk.internal.plugins.push

/** A push message as the push service delivered it: its data map. */
class PushMessage(val data: Map<String, String>)
