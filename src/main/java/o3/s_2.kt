package o3

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

/** The glass drawn over the water. */
object s_2 {
    /** Cache of the built Rounded.SwapVerticalCircle icon (the reverse-water button) vector. */
    @JvmStatic var a_5: androidx.compose.ui.graphics.vector.ImageVector? = null


    /**
     * A highlight on the glass: a soft light stripe down the left side and a fainter one on the
     * right, drawn over the water and under the outline.
     */
    fun C(drawScope: DrawScope) {
        with(drawScope) {
            // All sizes are fractions of the draw size.
            val width = size.width
            val height = size.height
            // The gradient runs from 0.08h to 0.85h, the stripe's top and bottom (0.08 + 0.77).
            // The radius 0.05w is half its width, which rounds the ends.
            drawRoundRect(
                brush = Brush.verticalGradient(
                    listOf(Color.White.copy(alpha = 0.45f), Color.White.copy(alpha = 0.1f)),
                    startY = height * 0.08f,
                    endY = height * 0.85f
                ),
                topLeft = Offset(width * 0.2f, height * 0.08f),
                size = Size(width * 0.1f, height * 0.77f),
                cornerRadius = CornerRadius(width * 0.05f)
            )
            // Spans x 0.7w to 0.75w and y 0.1h to 0.7h; the radius 0.025w rounds the ends too.
            drawRoundRect(
                color = Color.White.copy(alpha = 0.12f),
                topLeft = Offset(width * 0.7f, height * 0.1f),
                size = Size(width * 0.05f, height * 0.6f),
                cornerRadius = CornerRadius(width * 0.025f)
            )
        }
    }
}
