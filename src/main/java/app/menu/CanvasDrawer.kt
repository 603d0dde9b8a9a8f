/*
 * Strokes the current shape path onto the DrawScope it is invoked with. shape.value and
 * progress.c() are read again on each call, while color and strokeWidth stay fixed for each
 * instance.
 */
package app.menu

import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.DrawTransform

class CanvasDrawer(
    val shape: State<Path>,
    val color: Long,
    val progress: Animatable<*, *>,
    val strokeWidth: Float
) : Function1<DrawScope, Unit> {
    override operator fun invoke(drawScope: DrawScope) {
        (drawScope.V().c as DrawTransform).s(0.0f, 0.0f)
        // The finally block runs s(-0.0f, -0.0f) even when the stroke call throws, so every exit
        // from the try pairs it with the s(0.0f, 0.0f) call above.
        try {
            // Stroke the border path with an alpha that follows the animation progress
            DrawScope.T(
                drawScope,
                shape.value,
                d0.t_2.b(color, pa.p_2.f((progress.c() as Number).toFloat(), 0.3f, 0.5f)),
                f0.g_2(1, 0, drawScope.S(strokeWidth), 0.0f, 26),
                52
            )
        } finally {
            (drawScope.V().c as DrawTransform).s(-0.0f, -0.0f)
        }
    }
}
