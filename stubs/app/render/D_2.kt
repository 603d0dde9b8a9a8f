// Stand-in for the R8 name of Compose foundation's border modifier (BorderKt.border-xT4_qwU).
package app.render

import androidx.compose.foundation.border
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

object D_2 {
    /** `m(modifier, width dp, colour, shape)`: Modifier.border(width, colour, shape). */
    @JvmStatic fun m(modifier: Modifier, width: Float, color: Long, shape: Shape): Modifier =
        modifier.border(width.dp, Color(color.toULong()), shape)
}
