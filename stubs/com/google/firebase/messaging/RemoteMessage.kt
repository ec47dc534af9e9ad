// Stand-in for Firebase Cloud Messaging's RemoteMessage (Firebase ships only as Android archives):
// a received message with its data map.
package com.google.firebase.messaging

class RemoteMessage(val data: Map<String, String>)
