// Stand-in for Compose UI's Modifier: the empty modifier only (nothing is laid out here).
package androidx.compose.ui

interface Modifier {
    companion object : Modifier
}
