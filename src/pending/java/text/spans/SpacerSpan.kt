package text.spans

import android.graphics.Canvas
import android.graphics.Paint
import numbers.RoundingUtils
import kotlin.math.max
import kotlin.math.min

/**
 * Invisible [ReplacementSpan] that reserves horizontal space of [spacerWidth] pixels
 * on a text line.
 *
 * Its [spacerHeight] is vertically centered on the text, scaled by
 * [referenceTextSize] when it is positive.
 */
internal class SpacerSpan(
    val spacerWidth: Int,
    val spacerHeight: Int,
    val alignOffset: Int,
    val referenceTextSize: Int,
) : AlignedReplacementSpan() {

    override fun measure(
        paint: Paint,
        text: CharSequence,
        fm: Paint.FontMetricsInt?,
    ): Int {
        // The font metrics are widened only when alignOffset is not positive; otherwise only the
        // width is reported.
        if (fm != null && alignOffset <= 0) {
            // Scale by the reference text size so the spacer stays vertically centered.
            val scale = when {
                referenceTextSize > 0 -> referenceTextSize.toFloat() / paint.textSize
                else -> 1f
            }
            val verticalCenter = (paint.ascent() + paint.descent()) / 2f * scale
            val visualCenter = -spacerHeight.toFloat() / 2
            // Example: spacerHeight 20, ascent -16, descent 4 and scale 1 give -20 + round(-6 +
            // 10) = -16, with newBottom 4.
            val newTop = -spacerHeight + RoundingUtils.roundToInt(verticalCenter - visualCenter)
            val newBottom = newTop + spacerHeight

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

        // Advance by the full spacer width so adjacent text sits after the spacer.
        return spacerWidth
    }

    /**
     * Draws nothing; the span only reserves space.
     */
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
    ) = Unit
}
