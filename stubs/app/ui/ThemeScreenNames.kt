// Stand-in mapping the decompiler's invented names for Compose UI pieces (the empty modifier, the
// start alignment, modifier materializing, the draw-behind element) onto the real Compose API.
package app.ui

import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.drawscope.DrawScope

object EmptyModifier {
    @JvmField val instance: Modifier = Modifier
}

object Alignments {
    @JvmField val start: Alignment.Horizontal = Alignment.Start
}

object ModifierMaterializer {
    @JvmStatic fun materialize(composer: Composer, modifier: Modifier): Modifier = W.m_2.c(composer, modifier)
}

/** The element of Modifier.drawBehind: draws onDraw behind the content. */
@Suppress("UNUSED_PARAMETER", "FunctionName")
fun LayerElement(inspectorInfo: Any?, onDraw: (DrawScope) -> Unit): Modifier = Modifier.drawBehind(onDraw)
