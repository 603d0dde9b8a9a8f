// Stand-in mapping R8 names of Compose foundation modifiers (background, clickable) onto the real API.
package androidx.compose.foundation

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape

object a_2 {
    /** `a(m, brush, shape, mask)`: background(brush, shape); R8 dropped the alpha, which mask bit 2 leaves at 1. */
    @JvmStatic fun a(modifier: Modifier, brush: Brush, shape: Shape, mask: Int): Modifier {
        require(mask and 4 != 0) { "alpha was dropped by R8 and must stay default" }
        return modifier.background(brush, shape)
    }

    /** `b(m, color, shape)`: background(color, shape). */
    @JvmStatic fun b(modifier: Modifier, color: Long, shape: Shape) = modifier.background(Color(color.toULong()), shape)

    /** `d(m, onClick)`: clickable(onClick = onClick). */
    @JvmStatic fun d(modifier: Modifier, onClick: () -> Unit) = modifier.clickable(onClick = onClick)
}
