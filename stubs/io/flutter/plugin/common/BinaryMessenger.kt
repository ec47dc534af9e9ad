// Stand-in for Flutter's BinaryMessenger: keeps the call handler of each named channel, so the host
// (here a test) can deliver a Dart method call to it.
package io.flutter.plugin.common

open class BinaryMessenger {
    val handlers = HashMap<String, MethodChannel.MethodCallHandler>()
}
