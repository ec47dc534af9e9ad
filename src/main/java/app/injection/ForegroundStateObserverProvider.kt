package app.injection

import app.solretra.injection.ServiceLocator
import app.state.ForegroundStateObserver

object ForegroundStateObserverProvider : () -> ForegroundStateObserver {
    override fun invoke(): ForegroundStateObserver = ServiceLocator.foregroundStateObserver()
}
