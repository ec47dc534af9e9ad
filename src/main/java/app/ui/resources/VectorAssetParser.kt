/*
 * Builds an ImageVectorEntry from a vector drawable XML parser. The image builder is created from
 * the root attributes, then each node is parsed in document order while tracking group nesting,
 * until isAtEnd reports the end. The config flags gathered by the vector parser are stored with
 * the image so the cache can prune it later.
 */
package app.ui.resources

import android.content.res.Resources
import android.content.res.XmlResourceParser
import android.util.Xml

import androidx.compose.ui.graphics.vector.compat.AndroidVectorParser
import androidx.compose.ui.graphics.vector.compat.createVectorImageBuilder
import androidx.compose.ui.graphics.vector.compat.isAtEnd
import androidx.compose.ui.graphics.vector.compat.parseCurrentVectorNode

import org.xmlpull.v1.XmlPullParserException

import java.io.IOException

/**
 * Parses a vector asset xml file into an [ImageVectorCache.ImageVectorEntry].
 */
@Throws(XmlPullParserException::class, IOException::class)
fun loadImageVectorEntry(
    theme: Resources.Theme?,
    resources: Resources,
    parser: XmlResourceParser,
): ImageVectorCache.ImageVectorEntry {
    val attrs = Xml.asAttributeSet(parser)
    val vectorParser = AndroidVectorParser(parser)

    val builder = vectorParser.createVectorImageBuilder(resources, theme, attrs)
    // Each parse step returns the updated group depth, and the next step needs it to close groups
    // at the right nesting level.
    var groupDepth = 0
    while (!parser.isAtEnd()) {
        groupDepth =
            vectorParser.parseCurrentVectorNode(resources, attrs, theme, builder, groupDepth)
        // Moves to the next XML event. Without this step, the loop would keep re-parsing the same
        // node.
        parser.next()
    }

    return ImageVectorCache.ImageVectorEntry(builder.build(), vectorParser.config)
}
