// Stand-in mapping R8 names of Compose ui-graphics (Color) onto the real API.
package d0

import androidx.compose.ui.graphics.Color

/** Color, which R8 code holds as its packed Long: `t_2(v)` boxes, `h` Transparent, `b(c, a)` copy(alpha). */
object t_2 {
    operator fun invoke(value: Long) = Color(value.toULong())
    @JvmField val h: Long = Color.Transparent.value.toLong()
    @JvmStatic fun b(color: Long, alpha: Float): Long = Color(color.toULong()).copy(alpha = alpha).value.toLong()
}
