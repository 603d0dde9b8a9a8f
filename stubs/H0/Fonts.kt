// Stand-in mapping R8 names of Compose text fonts (FontFamily, variation settings) onto the real API.
@file:OptIn(ExperimentalTextApi::class)
package H0

import androidx.compose.ui.text.ExperimentalTextApi
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontVariation

fun p_2(fonts: List<Font>) = FontFamily(fonts)
fun w_2(italic: Float) = FontVariation.italic(italic)
fun x_2(weight: Int) = FontVariation.weight(weight)
fun y_2(vararg settings: FontVariation.Setting) = FontVariation.Settings(*settings)
