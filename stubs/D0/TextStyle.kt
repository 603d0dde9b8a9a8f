// Stand-in mapping the R8 name of the TextStyle constructor onto the real Compose API.
package D0

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily

/** `D_2(fontFamily, mask)`: TextStyle(fontFamily = ...); the mask (16777183) defaults every other field. */
fun D_2(fontFamily: FontFamily, @Suppress("UNUSED_PARAMETER") mask: Int) = TextStyle(fontFamily = fontFamily)
