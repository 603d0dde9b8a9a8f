package app.render

import androidx.compose.foundation.border
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Path

/** The flask's outline. */
object D_2 {
    /** `m(modifier, width dp, colour, shape)`: Modifier.border(width, colour, shape), which R8 merged here. */
    @JvmStatic fun m(modifier: androidx.compose.ui.Modifier, width: Float, color: Long, shape: androidx.compose.ui.graphics.Shape) =
        modifier.border(androidx.compose.ui.unit.Dp(width), androidx.compose.ui.graphics.Color(color.toULong()), shape)

    /** Cache of the built Rounded.Science icon (the undo and add-flask buttons) vector. */
    @JvmStatic var a_5: androidx.compose.ui.graphics.vector.ImageVector? = null


    /**
     * The flask outline filling size: a rim as wide as size at the top, a narrower glass below it
     * with rounded bottom corners. One closed contour, usable both as a clip and as a stroke.
     */
    fun a(size: Size): Path {
        val width = size.width
        val height = size.height
        // The rim overhangs the glass by 8% of the width on each side.
        val lip = width * 0.08f
        // 4% of the height but at most 20% of the width, so a tall thin flask keeps a thin rim.
        val rimHeight = minOf(height * 0.04f, width * 0.2f)
        val glassWidth = width - 2 * lip
        // Capped at half the height below the rim, so the bottom arcs never reach above it. For
        // example, 100×200 gives lip 8, rim 8, glass 84 and corner 37.8.
        val corner = minOf(glassWidth * 0.45f, (height - rimHeight) / 2)
        return Path().apply {
            moveTo(0f, 0f)
            lineTo(width, 0f)
            lineTo(width - lip, rimHeight)
            lineTo(width - lip, height - corner)
            // With forceMoveTo false, each arc joins the line before it, which keeps the single
            // contour closed.
            arcTo(Rect(width - lip - 2 * corner, height - 2 * corner, width - lip, height), 0f, 90f, false)
            lineTo(lip + corner, height)
            arcTo(Rect(lip, height - 2 * corner, lip + 2 * corner, height), 90f, 90f, false)
            lineTo(lip, rimHeight)
            close()
        }
    }
}
