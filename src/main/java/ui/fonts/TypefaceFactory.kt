package ui.fonts

import android.graphics.Typeface

/**
 * Derives a typeface from a base one with the given weight and italic style.
 */
object TypefaceFactory {
    fun createTypeface(baseTypeface: Typeface, fontWeight: Int, isItalic: Boolean): Typeface {
        return Typeface.create(
            baseTypeface,
            fontWeight,
            isItalic,
        )
    }
}
