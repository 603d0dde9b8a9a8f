package app.graphics

import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape

/** The app's base colours, as packed Compose colour values. */
object Palette {
    /**
     * The unsigned packed value is reinterpreted as a signed Long, with its bits unchanged.
     */
    val background: Long = androidx.compose.ui.graphics.Color(0xFF0B1320).value.toLong()
}

object Shapes {
    val standard: Shape = RectangleShape
}
