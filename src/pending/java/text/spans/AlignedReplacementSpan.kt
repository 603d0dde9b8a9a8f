package text.spans

import android.graphics.Paint
import android.os.Build
import android.text.style.ReplacementSpan

/**
 * Base [ReplacementSpan] whose subclasses report their size and adjust the font
 * metrics in [measure].
 */
internal abstract class AlignedReplacementSpan : ReplacementSpan() {

    abstract fun measure(
        paint: Paint,
        text: CharSequence,
        fm: Paint.FontMetricsInt?
    ): Int

    /**
     * Final so that every subclass goes through the metrics reset below before its own measure().
     */
    final override fun getSize(
        paint: Paint,
        text: CharSequence,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?,
    ): Int {
        // Below API 28, clear the metrics before measuring a span at the start of the text.
        if (fm != null && start == 0 && Build.VERSION.SDK_INT < 28) {
            fm.top = 0
            fm.ascent = 0
            fm.bottom = 0
            fm.descent = 0
            fm.leading = 0
        }
        return measure(paint, text, fm)
    }

}
