// Stand-in for the R8 name of Konfetti's KonfettiView (Compose): a plain placeholder, one row of dots in each party's colours along its line.
package c4

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color

object h_2 {
    /** `a(modifier, parties)`: KonfettiView. */
    @Composable
    @JvmStatic
    fun a(modifier: Modifier, parties: List<Wb.b_2>) {
        Canvas(modifier) {
            for (party in parties) {
                val from = Offset((party.position.min.x * size.width).toFloat(), (party.position.min.y * size.height).toFloat())
                val to = Offset((party.position.max.x * size.width).toFloat(), (party.position.max.y * size.height).toFloat())
                val steps = 12
                for (i in 0..steps) {
                    val colour = party.colors[i % party.colors.size]
                    drawCircle(Color(0xFF000000.toInt() or colour), 3f, from + (to - from) * (i / steps.toFloat()))
                }
            }
        }
    }
}
