package sdk.launch

import sysinfo.Base64Decoder

/**
 * Simple validator for api keys.
 */
class KeyValidator(
        val base64Decoder: Base64Decoder
) {

    /**
     * Checks if an api key can possibly be correct.
     */
    fun isKeyFormatValid(key: String): Boolean {
        // Only rejects the empty string; any non-empty key passes.
        return key.isNotEmpty()
    }
}
