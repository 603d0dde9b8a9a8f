package app.background

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import app.theme.ThemeStyle

/** Draws the style's background: a plain vertical gradient in its two colours. */
class ThemeBackground(private val style: ThemeStyle) : (DrawScope) -> Unit {
    /**
     * Fills the whole draw area: top colour at the top edge, bottom colour at the bottom.
     */
    override fun invoke(scope: DrawScope) = scope.drawRect(
        Brush.verticalGradient(listOf(Color(style.top), Color(style.bottom))),
    )
}
