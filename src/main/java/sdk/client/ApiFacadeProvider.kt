package sdk.client

import app.sdk2.ActiveSdk
import app.sdk2.ApiFacade
import app.solretra.injection.ServiceLocator

object ApiFacadeProvider : () -> ApiFacade {
    /**
     * Each call builds a new ActiveSdk from the locator's current state.
     */
    override fun invoke(): ApiFacade = ActiveSdk(
        ServiceLocator.sdkSettings.apiKey,
        ServiceLocator.userChoicesHandler(),
        ServiceLocator.appEventsRecorder()
    )
}
