package co.solretra.example

import android.app.Application
import sdk.client.SdkFacade

/** The host app: starts the SDK as its process starts. */
class ExampleApp : Application() {
    override fun onCreate() {
        super.onCreate()
        SdkFacade.create(this, "examplekey").setDebugMode(true).start()
    }
}
