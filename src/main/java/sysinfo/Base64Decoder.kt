package sysinfo

import android.util.Base64

class Base64Decoder {
    /**
     * NO_WRAP gives one line without newlines; decode with DEFAULT accepts it.
     */
    fun encode(bytes: ByteArray): String = Base64.encodeToString(bytes, Base64.NO_WRAP)

    fun decode(text: String): ByteArray = Base64.decode(text, Base64.DEFAULT)
}
