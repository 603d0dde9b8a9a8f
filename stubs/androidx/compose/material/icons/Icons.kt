// Stand-in for material-icons' Icons object (not served for Compose Multiplatform 1.10): the holder the icon extensions hang off.
package androidx.compose.material.icons

object Icons {
    /** Filled icons. */
    object Filled
}
