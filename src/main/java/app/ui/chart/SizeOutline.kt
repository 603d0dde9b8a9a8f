/*
 * Supplies a Shape whose outline is the generic path D_2.a builds from the given size; the layout
 * direction and density go unused.
 */
package app.ui.chart

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

import app.render.D_2

object SizeOutline : Shape {

    override fun createOutline(
        size: Size,
        layoutDirection: LayoutDirection,
        density: Density,
    ): Outline = Outline.Generic(
        D_2.a(
            size
        )
    )
}
