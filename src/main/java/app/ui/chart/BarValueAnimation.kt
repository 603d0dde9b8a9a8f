/*
 * Animates the colour Animatable at one bar index toward the colour the mapper returns for that
 * index, changing linearly over animDuration milliseconds.
 */
package app.ui.chart

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector4D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.ui.graphics.Color

import java.util.ArrayList

suspend fun BarValueAnimation(
    animatables: ArrayList<Animatable<Color, AnimationVector4D>>,
    index: Int,
    mapper: (Int) -> Color,
    animDuration: Int,
) {

    val animatable = animatables[index]
    val value = mapper(index)
    val spec = tween<Color>(
        durationMillis = animDuration,
        easing = LinearEasing
    )

    // Suspends until the colour reaches its target.
    animatable.animateTo(value, spec)
}
