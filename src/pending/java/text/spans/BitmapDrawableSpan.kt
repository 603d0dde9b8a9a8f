package text.spans

import core.TraversalNode
import diagnostics.DebugChecks
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.BitmapDrawable
import io.bidmachine.M1_2
import numbers.RoundingUtils
import kotlin.math.max
import kotlin.math.min

/**
 * Inline replacement span that draws a bitmap, sized to width x height, on a text line with its
 * center placed on the paint's vertical text center.
 */
internal class BitmapDrawableSpan(
    context: TraversalNode,
    bitmap: Bitmap,
    val topPadding: Int,
    val referenceTextSize: Int,
    width: Int,
    height: Int,
    tint: Int?,
    tintMode: PorterDuff.Mode,
    val label: String?,
    val accessibilityType: String,
    val adObject: M1_2?
) : AlignedReplacementSpan() {
    val anchorPoint = AnchorPoint.BASELINE
    val drawable = BitmapDrawable(context.resources, bitmap)

    // Geometry captured from the last draw() call (canvas coordinates).
    var boundsTop = 0f
    var boundsBottom = 0f
    var xPosition = 0f
    var boundsRight = 0f

    init {
        // Bounds start at (0, 0), so measure() returns the width as the advance and draw() moves
        // the canvas to position the bitmap.
        drawable.setBounds(0, 0, width, height)

        if (tint != null) {
            drawable.colorFilter = PorterDuffColorFilter(tint, tintMode)
        }
    }

    override fun measure(paint: Paint, text: CharSequence, fm: Paint.FontMetricsInt?): Int {
        val bitmap = drawable

        // The font metrics are only adjusted when topPadding is not positive.
        if (fm != null && topPadding <= 0) {
            // The drawable's bounds are expected to start at zero.
            val drawableTop = bitmap.bounds.top.toLong()
            if (drawableTop != 0L) {
                DebugChecks.reportMismatch(drawableTop, 0L, null)
            }
            val height = bitmap.bounds.height()
            val vOffset = verticalOffset(height, paint)
            // Negative is upward from the baseline. Example: height 20, ascent -16, descent 4 and
            // no scale give an offset of -6 + 10 = 4, so newTop is -16 and newBottom is 4.
            val newTop = -height + RoundingUtils.roundToInt(vOffset) + when (anchorPoint) {
                AnchorPoint.BG_BOTTOM -> fm.bottom
                AnchorPoint.BASELINE -> 0
            }
            val newBottom = newTop + height

            // Capture the values before they get overwritten
            val top = fm.top
            val bottom = fm.bottom
            val originalAscent = fm.ascent

            // Update the min/max values
            val ascent = min(newTop, fm.ascent)
            val descent = max(newBottom, fm.descent)

            // Recalculate the leading
            val leading = bottom - fm.descent

            // And update the metrics
            fm.ascent = ascent
            fm.descent = descent
            // Keeps the original distance between top and ascent above the widened ascent.
            fm.top = ascent + (top - originalAscent)
            fm.bottom = descent + leading
        }
        // The advance is the bitmap width, since the left bound is expected to be zero.
        return bitmap.bounds.right
    }

    /**
     * Offset that centers a drawable of [height] pixels on the paint's vertical text
     * center, scaled by [referenceTextSize] when it is positive.
     */
    fun verticalOffset(height: Int, paint: Paint): Float {
        val scale = when {
            // Gives the center the image would have at referenceTextSize rather than at the
            // paint's own size.
            referenceTextSize > 0 -> referenceTextSize.toFloat() / paint.textSize
            else -> 1f
        }
        val verticalCenter = (paint.ascent() + paint.descent()) / 2f * scale
        val visualCenter = -height.toFloat() / 2
        return verticalCenter - visualCenter
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        // Paired with restore() so the translation does not reach later drawing on the shared
        // canvas.
        canvas.save()
        val baseline = when (anchorPoint) {
            AnchorPoint.BG_BOTTOM -> bottom
            AnchorPoint.BASELINE -> y
        }.toFloat()

        drawable.run {
            val vOffset = verticalOffset(bounds.height(), paint)
            // Puts the drawable's bottom at the baseline and then shifts it by the centering
            // offset.
            val translateY = baseline - bounds.bottom + vOffset

            // The stored bounds are where the drawable lands after the translation below.
            boundsBottom = translateY + bounds.bottom
            boundsTop = translateY
            xPosition = x
            boundsRight = x + bounds.right

            canvas.translate(x, translateY)

            draw(canvas)
        }
        canvas.restore()
    }
}
