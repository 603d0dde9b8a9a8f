/*
 * A character span that copies a drawing style onto the TextPaint used to render its text.
 * FillStyle.instance switches the paint to fill. A TraversalNode style switches it to stroke and
 * copies width, miter, join and cap, mapping codes 0, 1 and 2 to the platform enums in that order.
 * Any other style leaves the paint as it was.
 */
package app.ui.style

import android.graphics.Paint
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import drawing.FillStyle
import drawing.Style
import drawing.TraversalNode
import graphics.FloatMath

class PaintStyleSpan(@JvmField val style: Style) : CharacterStyle(),
    UpdateAppearance {

    override fun updateDrawState(paint: TextPaint?) {
        // A null paint is ignored rather than raising an error.
        paint ?: return
        if (style == FillStyle.instance) {
            paint.style = Paint.Style.FILL
        } else if (style is TraversalNode) {
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = style.strokeWidth
            paint.strokeMiter = style.strokeMiter
            paint.strokeJoin = when {
                // Join codes outside 0 to 2 fall back to MITER, and cap codes outside 0 to 2 fall
                // back to BUTT.
                FloatMath.isJoin(style.join, 0) -> Paint.Join.MITER
                FloatMath.isJoin(style.join, 1) -> Paint.Join.ROUND
                FloatMath.isJoin(style.join, 2) -> Paint.Join.BEVEL
                else -> Paint.Join.MITER
            }
            paint.strokeCap = when {
                FloatMath.isCap(style.cap, 0) -> Paint.Cap.BUTT
                FloatMath.isCap(style.cap, 1) -> Paint.Cap.ROUND
                FloatMath.isCap(style.cap, 2) -> Paint.Cap.SQUARE
                else -> Paint.Cap.BUTT
            }
            // Clears any path effect left on the paint, so it does not alter the stroke.
            paint.pathEffect = null
        }
    }
}
