// Stand-in for Compose UI's vector-drawable XML reader: reads the <vector>, <group> and <path> attributes through the
// platform's typed arrays into an ImageVector.Builder (a path's fill only when it is a plain colour), and ORs each
// typed array's changing configurations into config.
package androidx.compose.ui.graphics.vector.compat

import android.content.res.Resources
import android.content.res.TypedArray
import android.util.AttributeSet
import android.util.TypedValue
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.Dp
import org.xmlpull.v1.XmlPullParser

// Attribute ids in ascending order, as the platform's attribute lookup needs.
private val VECTOR = intArrayOf(
    android.R.attr.name, android.R.attr.height, android.R.attr.width,
    android.R.attr.viewportWidth, android.R.attr.viewportHeight
)
private val GROUP = intArrayOf(android.R.attr.name)
private val PATH = intArrayOf(android.R.attr.name, android.R.attr.fillColor, android.R.attr.pathData)

class AndroidVectorParser(val xmlParser: XmlPullParser) {
    var config: Int = 0
        private set

    internal fun obtain(res: Resources, theme: Resources.Theme?, attrs: AttributeSet, ids: IntArray): TypedArray =
        (theme?.obtainStyledAttributes(attrs, ids, 0, 0) ?: res.obtainAttributes(attrs, ids))
            .also { config = config or it.changingConfigurations }
}

fun XmlPullParser.isAtEnd(): Boolean = eventType == XmlPullParser.END_DOCUMENT

fun AndroidVectorParser.createVectorImageBuilder(
    res: Resources,
    theme: Resources.Theme?,
    attrs: AttributeSet,
): ImageVector.Builder = obtain(res, theme, attrs, VECTOR).use {
    val density = res.displayMetrics.density
    ImageVector.Builder(
        name = it.getString(0) ?: "",
        defaultWidth = Dp(it.getDimension(2, 0f) / density),
        defaultHeight = Dp(it.getDimension(1, 0f) / density),
        viewportWidth = it.getFloat(3, 0f),
        viewportHeight = it.getFloat(4, 0f),
    )
}

/** Adds the node at the parser's position to [builder]; returns the group depth after it. */
fun AndroidVectorParser.parseCurrentVectorNode(
    res: Resources,
    attrs: AttributeSet,
    theme: Resources.Theme?,
    builder: ImageVector.Builder,
    nestedGroups: Int,
): Int {
    val start = xmlParser.eventType == XmlPullParser.START_TAG
    // A <clip-path> or unknown tag adds nothing and keeps the depth, while Compose's parser adds a
    // clip path as a group.
    when {
        xmlParser.eventType == XmlPullParser.END_TAG && xmlParser.name == "group" -> {
            builder.clearGroup()
            return nestedGroups - 1
        }
        start && xmlParser.name == "group" -> {
            obtain(res, theme, attrs, GROUP).use { builder.addGroup(it.getString(0) ?: "") }
            return nestedGroups + 1
        }
        start && xmlParser.name == "path" -> obtain(res, theme, attrs, PATH).use {
            val fill = it.peekValue(1)?.takeIf { v -> v.type in TypedValue.TYPE_FIRST_COLOR_INT..TypedValue.TYPE_LAST_COLOR_INT }
            builder.addPath(it.getString(2) ?: "", it.getString(0) ?: "", fill?.data ?: 0)
        }
    }
    return nestedGroups
}
