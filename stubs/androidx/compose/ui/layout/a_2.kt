// Stand-in mapping the R8 name of Modifier.onSizeChanged onto the real Compose ui.
package androidx.compose.ui.layout

import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.IntSize

/** `a_2.b(modifier, onSizeChanged)`: Modifier.onSizeChanged. */
object a_2 {
    @JvmStatic fun b(modifier: Modifier, onSizeChanged: (IntSize) -> Unit): Modifier = modifier.onSizeChanged(onSizeChanged)
}
