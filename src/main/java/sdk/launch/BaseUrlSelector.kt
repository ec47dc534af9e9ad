package sdk.launch

import app.solretra.injection.DevOverrides

/**
 * Knows the base URLs for different API key regions.
 */
class BaseUrlSelector(val devOverrides: DevOverrides) {

    /**
     * Regions listed here get a fixed URL; any other region gets a templated URL.
     */
    val baseUrlsByRegion = mapOf(
            "cn" to "https://sdk.acme-cn.example/"
    )

}
