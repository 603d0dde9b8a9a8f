// Stand-in mapping the R8 name of Modifier.clip onto the real Compose API.
package V3

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape

object d_2 { @JvmStatic fun k(modifier: Modifier, shape: Shape) = modifier.clip(shape) }
