// Stand-in for Compose foundation's ColumnScope: the receiver of a column's content (no layout runs here).
package androidx.compose.foundation.layout

interface ColumnScope
