// Stand-in mapping R8 names of Compose layout modifiers (fill, size, padding, offset) onto the real API; sizes are dp.
package androidx.compose.foundation.layout

import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object a_2 {
    /** Modifier.fillMaxWidth(). */
    @JvmField val a: Modifier = Modifier.fillMaxWidth()
    /** Modifier.fillMaxSize(). */
    @JvmField val b: Modifier = Modifier.fillMaxSize()

    @JvmStatic fun b(modifier: Modifier, height: Float) = modifier.height(height.dp)
    @JvmStatic fun c(modifier: Modifier, x: Float, y: Float) = modifier.offset(x.dp, y.dp)
    @JvmStatic fun e(modifier: Modifier, all: Float) = modifier.padding(all.dp)
    @JvmStatic fun f(modifier: Modifier, horizontal: Float, vertical: Float) = modifier.padding(horizontal.dp, vertical.dp)

    /** `g(h, v, mask)`: Modifier.padding(horizontal, vertical); mask bits 0 and 1 mean 0.dp. */
    @JvmStatic fun g(horizontal: Float, vertical: Float, mask: Int) =
        Modifier.padding(if (mask and 1 != 0) 0.dp else horizontal.dp, if (mask and 2 != 0) 0.dp else vertical.dp)

    /** `h(m, start, top, end, bottom)`; one call site passes bottom as an Int literal, hence Number. */
    @JvmStatic fun h(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Number) =
        modifier.padding(start.dp, top.dp, end.dp, bottom.toFloat().dp)

    @JvmStatic fun j(modifier: Modifier, width: Float, height: Float) = modifier.size(width.dp, height.dp)
}
