// Stand-in mapping R8 names of Compose vector graphics (ImageVector builder) onto the real API.
package j0

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.unit.dp

/**
 * ImageVector.Builder(name, width dp, height dp, viewport width, viewport height, tint, blend mode,
 * autoMirror, mask); set mask bits 5 and 6 leave tint and blend mode at their defaults. `b()` builds.
 */
class d_2(name: String, width: Float, height: Float, viewportWidth: Float, viewportHeight: Float, tintColor: Long,
          @Suppress("UNUSED_PARAMETER") tintBlendMode: Int, autoMirror: Boolean, mask: Int) {
    private val builder = run {
        // Throws on a non-default blend mode, which Compose would accept.
        require(mask and 0x40 != 0) { "only the default tint blend mode is mapped" }
        val tint = if (mask and 0x20 != 0) Color.Unspecified else Color(tintColor.toULong())
        ImageVector.Builder(name, width.dp, height.dp, viewportWidth, viewportHeight, tint, autoMirror = autoMirror)
    }

    fun b(): ImageVector = builder.build()

    companion object {
        /** `a(builder, pathData, fill)`: addPath with the given fill and every other attribute default. */
        @JvmStatic fun a(builder: d_2, pathData: List<*>, fill: Brush) {
            @Suppress("UNCHECKED_CAST")
            builder.builder.addPath(pathData as List<PathNode>, fill = fill)
        }
    }
}
