// Stand-in for the R8-merged class holding the cache field of the Rounded.SwapVerticalCircle icon (material-icons-extended).
package o3

import androidx.compose.ui.graphics.vector.ImageVector

object s_2 {
    /** Cache of the built Rounded.SwapVerticalCircle vector (the icon file's `_swapVerticalCircle` field). */
    @JvmStatic var a_5: ImageVector? = null
}
