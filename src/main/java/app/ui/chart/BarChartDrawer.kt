/*
 * Fills a translucent gradient background, stacks one rounded rectangle per bar slot from the
 * bottom up, then strokes a white outline over them. Each bar's position and colour come from
 * Animatables read at draw time, the same kinds that BarGrowAnimation and BarValueAnimation
 * animate, so each redraw shows the current frame.
 */
package app.ui.chart

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.animation.core.AnimationVector4D
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.unit.Dp

import game2.Flask

import f0.g_2

import io.sentry.hints.j_2

import java.util.ArrayList

import app.render.D_2

import o3.s_2

/**
 * Draws the bars as a DrawScope callback; colors and offsets must each hold at least
 * data.capacity entries, indexed by bar.
 */
class BarChartDrawer(
    private val width: Dp,
    private val height: Dp,
    private val data: Flask,
    private val colors: ArrayList<Animatable<Color, AnimationVector4D>>,
    private val offsets: ArrayList<Animatable<Offset, AnimationVector2D>>,
) : (DrawScope) -> Unit {

    override fun invoke(drawScope: DrawScope) {

        // Bars share only 90% of the height: with a height of 100px and 4 slots, barHeight is
        // 22.5, so the top bar starts at y 10 and the top 10px stay empty.
        val barSpace = 0.9f

        with(drawScope) {

            // Sizes are turned into pixels with this scope's density.
            val width = this@BarChartDrawer.width.toPx()
            val height = this@BarChartDrawer.height.toPx()

            translate(0f, 0f) {

                drawRect(
                    brush = j_2.i(listOf(Color(0x25B5C4C4), Color(0x2584D2F5))),
                    size = Size(width, height)
                )

                val barCount = data.capacity
                val barHeight = barSpace * height / barCount

                // With a capacity of 0 the loop draws nothing.
                for (i in 0 until barCount) {

                    val barColor = colors[i].value
                    // Each rect is one pixel taller than barHeight, so it overlaps the top of the
                    // bar drawn just before it.
                    val path = Path()

                    // Bars are stacked from the bottom, shifted by their animated offset
                    path.addRoundRect(
                        RoundRect(
                            Rect(
                                Offset(0f, height - (i + 1) * barHeight) + offsets[i].value,
                                Size(width, 1 + barHeight)
                            )
                        )
                    )

                    // Each bar is filled with its current animated colour, read from colors at the
                    // same index.
                    drawPath(path, barColor)
                }

                s_2.C(this)

                // Drawn last, so this 20%-alpha white outline sits above every bar.
                drawPath(
                    D_2.a(size),
                    Color.White.copy(alpha = 0.2f),
                    style = g_2(0, 1, 10.0f, 0.0f, 22)
                )
            }
        }
    }
}
