// Stand-in mapping the R8 name of Modifier.alpha onto the real Compose API.
package F5

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha

object u0_2 { @JvmStatic fun h(modifier: Modifier, alpha: Float) = modifier.alpha(alpha) }
