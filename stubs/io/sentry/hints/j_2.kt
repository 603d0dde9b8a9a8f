// Stand-in mapping R8 names of Compose gradient brushes (Brush.Companion) onto the real API.
package io.sentry.hints

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

object j_2 {
    /** `v(colors)`: Brush.verticalGradient(colors). */
    @JvmStatic fun v(colors: List<Color>) = Brush.verticalGradient(colors)
    /** `i(colors)`: Brush.horizontalGradient(colors). */
    @JvmStatic fun i(colors: List<Color>) = Brush.horizontalGradient(colors)
}
