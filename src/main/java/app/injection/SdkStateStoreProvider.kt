package app.injection

import app.solretra.injection.ServiceLocator
import app.state.SdkStateStore

object SdkStateStoreProvider : () -> SdkStateStore {
    override fun invoke(): SdkStateStore = ServiceLocator.sdkStateStore()
}
