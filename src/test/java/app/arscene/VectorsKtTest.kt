package app.arscene

import com.google.android.filament.utils.Float3
import com.google.android.filament.utils.Float4
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test

class VectorsKtTest {
    @Test
    fun arraysConvertToFloat3AndFloat4AndBack() {
        // A new Float4 is the origin with w = 1.
        assertEquals(Float4(0f, 0f, 0f, 1f), newFloat4())
        // Three floats gain w = 1; toFloat3 drops the fourth component.
        assertEquals(Float4(1f, 2f, 3f, 1f), floatArrayOf(1f, 2f, 3f).toFloat4())
        assertEquals(Float3(1f, 2f, 3f), floatArrayOf(1f, 2f, 3f, 4f).toFloat3)
        assertArrayEquals(floatArrayOf(1f, 2f, 3f, 4f), Float4(1f, 2f, 3f, 4f).toFloatArray, 0f)
    }
}
