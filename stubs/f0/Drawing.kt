// Stand-in mapping R8 names of Compose drawscope (Stroke) onto the real API.
package f0

import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke

/** `g_2(cap, join, width, miter, mask)`: Stroke; mask bits 1 miter, 2 cap, 3 join mean "default". */
fun g_2(cap: Int, join: Int, width: Float, miter: Float, mask: Int) = Stroke(
    width = width,
    miter = if (mask and 2 != 0) Stroke.DefaultMiter else miter,
    cap = if (mask and 4 != 0) Stroke.DefaultCap else listOf(StrokeCap.Butt, StrokeCap.Round, StrokeCap.Square)[cap],
    join = if (mask and 8 != 0) Stroke.DefaultJoin else listOf(StrokeJoin.Miter, StrokeJoin.Round, StrokeJoin.Bevel)[join],
)
