package app.menu

import androidx.compose.runtime.State
import d0.H_2
import f0.d_2

/**
 * Draw callback that strokes the given shape with a colour whose alpha tracks an animation value.
 */
class CanvasDrawer(
    val shape: State<H_2>,
    val color: Long,
    val progress: u.c_2<*, *>,
    val strokeWidth: Float
) : Function1<d_2, Unit> {
    override operator fun invoke(drawScope: d_2) {
        (drawScope.V().c as com.appodeal.ads.adapters.yandex.native_ad.c_2).s(0.0f, 0.0f)
        try {
            // Stroke the border path with an alpha that follows the animation progress
            d_2.T(
                drawScope,
                shape.value,
                d0.t_2.b(color, pa.p_2.f((progress.c() as Number).toFloat(), 0.3f, 0.5f)),
                f0.g_2(1, 0, drawScope.S(strokeWidth), 0.0f, 26),
                52
            )
        } finally {
            (drawScope.V().c as com.appodeal.ads.adapters.yandex.native_ad.c_2).s(-0.0f, -0.0f)
        }
    }
}
