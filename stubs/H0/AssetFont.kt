// Stand-in for Compose Android's Font(path, AssetManager, weight, style, variationSettings): a desktop font built from the asset's bytes.
package H0

import android.content.res.AssetManager
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontVariation
import androidx.compose.ui.text.font.FontWeight

/** `a_2(assets, path, weight, style, settings)`: the asset at path, identified by its path and read when first loaded. */
fun a_2(assets: AssetManager, path: String, weight: FontWeight, style: Int, settings: FontVariation.Settings): Font =
    androidx.compose.ui.text.platform.Font(path, { assets.open(path).use { it.readBytes() } }, weight, FontStyle(style), settings)
