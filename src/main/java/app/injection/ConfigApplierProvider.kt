package app.injection

import app.solretra.injection.ServiceLocator
import app.config.ConfigApplier

object ConfigApplierProvider : () -> ConfigApplier {
    override fun invoke(): ConfigApplier = ServiceLocator.configApplier()
}
