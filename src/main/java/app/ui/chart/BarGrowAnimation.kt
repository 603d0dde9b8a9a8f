package app.ui.chart

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.ui.geometry.Offset

import game2.Flask

import java.util.ArrayList

suspend fun BarGrowAnimation(
    animatables: ArrayList<Animatable<Offset, AnimationVector2D>>,
    index: Int,
    data: Flask,
    height: Float,
    animDuration: Int,
) {

    val animatable = animatables[index]
    // Bars that have a value slide to offset 0, their resting place; indexes past data.water
    // slide down by the full height, leaving the drawn area.
    val target = if (index < data.water.size) 0f else height
    val offset = Offset(0f, target)
    val spec = tween<Offset>(
        durationMillis = animDuration,
        easing = LinearEasing
    )

    // Suspends until the animation finishes; another animateTo on the same Animatable cancels this
    // one.
    animatable.animateTo(offset, spec)
}
