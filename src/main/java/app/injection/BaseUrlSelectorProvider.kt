package app.injection

import app.solretra.injection.ServiceLocator
import sdk.launch.BaseUrlSelector

object BaseUrlSelectorProvider : () -> BaseUrlSelector {
    override fun invoke(): BaseUrlSelector = BaseUrlSelector(ServiceLocator.devOverrides())
}
