// Stand-in for the R8-merged class holding the cache field of the Rounded.Science icon (material-icons-extended).
package app.render

import androidx.compose.ui.graphics.vector.ImageVector

object D_2 {
    /** Cache of the built Rounded.Science vector (the icon file's `_science` field). */
    @JvmStatic var a_5: ImageVector? = null
}
