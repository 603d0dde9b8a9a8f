package app.ui.chart

import android.graphics.PointF
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import animation.AnimatedValue
import app.menu.FlaskOffsetUpdater
import app.menu.PathMeasureAction
import controls.FlaskView
import game.FlaskOffset
import game2.Flask
import game2.GameState
import game2.OverFlow
import graphics.PathMeasurer
import graphics.RenderState
import kotlin.jvm.internal.Ref

/** How far the selected flask rises. */
private val LIFT = 20.dp

/** Part of the pour path the stream covers at a time. */
private const val TRAIL = 0.35f

/**
 * The level's flasks, in one row or, past five flasks, two rows (the top one taking the odd
 * flask), each drawn by FlaskView; a tap on a flask calls onFlaskTap with it. While
 * state.pour is set, a stream of its colour arcs from the source flask into the target.
 */
@Composable
fun FlaskBoard(state: GameState, onFlaskTap: (Flask) -> Unit, modifier: Modifier = Modifier) {
    val flasks = state.game.flasks
    // Up to five flasks share one row; past that the top row takes the larger half, so 7 flasks
    // give 4 above and 3 below. coerceAtLeast(1) keeps chunked off a size of 0, which it rejects,
    // when there are no flasks.
    val perRow = if (flasks.size <= 5) flasks.size.coerceAtLeast(1) else (flasks.size + 1) / 2
    val rows = flasks.chunked(perRow)
    // Root positions of the board and of each flask's mouth; the pour stream reads them.
    val board = remember { PointF() }
    val mouths = remember { HashMap<String, PointF>() }
    BoxWithConstraints(
        modifier.onGloballyPositioned { board.set(it.positionInRoot().x, it.positionInRoot().y) },
        contentAlignment = Alignment.Center
    ) {
        // Each flask gets an equal share of the width; for example, 360dp across 4 per row gives
        // 90dp slots.
        val slot = maxWidth / perRow
        // An unbounded height, as inside a vertical scroll, would make maxHeight infinite, so a
        // fixed 480dp is used instead.
        val boardHeight = if (constraints.hasBoundedHeight) maxHeight else 480.dp
        // With no flasks rows is empty; the floor of 1 avoids dividing by zero.
        val rowHeight = boardHeight / rows.size.coerceAtLeast(1)
        // Falls back to 1 with no flasks, so the layer height below never divides by zero.
        val capacity = flasks.maxOfOrNull { it.capacity } ?: 1
        // For example, a 90dp slot gives a 27dp radius; wide slots stop at 36dp.
        val radius = minOf(slot * 0.3f, 36.dp)
        // Layers no taller than wide-ish, and the flask and its lift within the row.
        val layer = minOf((rowHeight - LIFT - 32.dp) * 0.9f / capacity, radius * 1.5f)
        // Centres the flask in its slot: a 90dp slot with radius 27dp leaves 18dp each side.
        val side = (slot - radius * 2) / 2
        val padding = PaddingValues(start = side, top = LIFT, end = side, bottom = 12.dp)
        // The top padding is LIFT, so a resting flask's mouth sits LIFT below its box's top.
        val liftPx = with(LocalDensity.current) { LIFT.toPx() }
        Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
            rows.forEachIndexed { row, rowFlasks ->
                Row(verticalAlignment = Alignment.Bottom) {
                    rowFlasks.forEachIndexed { column, flask ->
                        key(flask.id) {
                            Box(Modifier.onGloballyPositioned {
                                val position = it.positionInRoot()
                                // The mouth is the horizontal centre of the box at the resting
                                // flask's top. HashMap writes trigger no recomposition; PourStream
                                // only reads the map.
                                mouths[flask.id] = PointF(position.x + it.size.width / 2f, position.y + liftPx)
                            }) {
                                // The board index runs across rows; with perRow 4, row 1 column 2
                                // is flask 6.
                                FloatContentLambda(state, flask, LIFT.value, radius.value, padding, row * perRow + column, onFlaskTap, layer.value, 0)
                                    .invoke(currentComposer, 0)
                            }
                        }
                    }
                }
            }
        }
        val particle = state.pour
        if (particle != null) {
            // A new pour starts a fresh PourStream, so its remembered endpoints, path and progress
            // are not reused.
            key(particle) {
                PourStream(particle, board, mouths, radius * 0.3f)
            }
        }
    }
}

/** The poured water: a trail running along an arc from the source flask's mouth into the target. */
@Composable
private fun PourStream(particle: OverFlow, board: PointF, mouths: Map<String, PointF>, width: Dp) {
    val from = remember { Ref.ObjectRef<PointF>() }
    val to = remember { Ref.ObjectRef<PointF>() }
    // The mouths are read once per pour; layout changes during the stream do not move it.
    remember {
        val report = FlaskOffsetUpdater(FlaskOffset(particle.flaskIdFrom, particle.flaskIdTo), from, to)
        mouths.forEach { (id, mouth) -> report(id, mouth) }
    }
    // If either flask has no recorded mouth, nothing is drawn for this pour.
    val start = from.element ?: return
    val end = to.element ?: return
    val progress = remember { Animatable(0f) }
    LaunchedEffect(Unit) {
        // Past 1 by the trail's length, so the trail's tail also runs into the target.
        progress.animateTo(1f + TRAIL, tween(700, easing = LinearEasing))
    }
    // Root positions minus the board's root give coordinates local to the Canvas, which fills the
    // board. The control point sits 200px above the higher mouth to arc the stream, and the last
    // 60px drop it into the target. These are pixels, not dp.
    val trail = remember {
        val path = Path().apply {
            val x0 = start.x - board.x
            val y0 = start.y - board.y
            val x1 = end.x - board.x
            val y1 = end.y - board.y
            moveTo(x0, y0)
            quadraticTo((x0 + x1) / 2, minOf(y0, y1) - 200f, x1, y1)
            lineTo(x1, y1 + 60f)
        }
        PathMeasureAction(PathMeasurer(), RenderState(path), AnimatedValue(progress), TRAIL)
    }
    val color = FlaskView.colorOf(particle.color)
    Canvas(Modifier.fillMaxSize()) {
        // Before the start and at the end the segment is empty, which a round cap would still dot.
        if (progress.value > 0f && progress.value < 1f + TRAIL) {
            val segment = trail.invoke() as RenderState
            drawPath(segment.path, color, style = Stroke(width.toPx(), cap = StrokeCap.Round))
        }
    }
}
