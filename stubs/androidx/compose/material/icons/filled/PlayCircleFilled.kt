// Stand-in for material-icons-extended's Icons.Filled.PlayCircleFilled: a plain solid circle, not the real art.
package androidx.compose.material.icons.filled

import androidx.compose.material.icons.Icons
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

/**
 * Two radius-10 arcs fill a disc centred at (12,12), with no play triangle.
 */
val Icons.Filled.PlayCircleFilled: ImageVector by lazy {
    ImageVector.Builder("Filled.PlayCircleFilled", 24.dp, 24.dp, 24f, 24f).path(fill = SolidColor(Color.Black)) {
        moveTo(12f, 2f)
        arcToRelative(10f, 10f, 0f, true, true, 0f, 20f)
        arcToRelative(10f, 10f, 0f, true, true, 0f, -20f)
        close()
    }.build()
}
