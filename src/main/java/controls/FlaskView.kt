package controls

import androidx.compose.animation.Animatable
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import app.menu.CanvasDrawer
import app.render.D_2
import app.ui.chart.BarChartDrawer
import app.ui.chart.BarAnimationsCoroutine
import app.ui.chart.SizeOutline
import game2.Flask
import game2.GameState
import kotlinx.coroutines.CoroutineScope

/** The flask view: one flask of the board with its water, animated layer by layer. */
object FlaskView {

    /** One colour per water colour 0..15. */
    private val palette = listOf(
        Color(0xFFE53935), Color(0xFF1E88E5), Color(0xFF43A047), Color(0xFFFDD835),
        Color(0xFF8E24AA), Color(0xFFFB8C00), Color(0xFF00BCD4), Color(0xFFEC407A),
        Color(0xFF795548), Color(0xFFAED581), Color(0xFF283593), Color(0xFF9E9E9E),
        Color(0xFF00796B), Color(0xFFF8BBD0), Color(0xFF37474F), Color(0xFFB39DDB),
    )

    /** How long a layer takes to fill, drain or change colour, in ms. */
    private const val LAYER_DURATION = 300

    /** The colour a water colour is drawn in. */
    fun colorOf(color: Int): Color = palette[color]

    /**
     * Draws flask items of state. spacing is how far (dp) the flask rises while it is the selected
     * one, radius half its width (dp), value the height of one layer of water (dp); the bars take
     * 90% of the flask's height, so it is capacity * value / 0.9 tall. padding surrounds the flask
     * in its slot and belongs to the tap area; index is the flask's place on the board and names
     * it in tests ("flask<index>"). A tap anywhere in the slot calls onChange(items).
     */
    @Composable
    @JvmStatic
    fun render(
        state: GameState,
        items: Flask,
        spacing: Float,
        radius: Float,
        padding: PaddingValues,
        index: Int,
        onChange: (Flask) -> Unit,
        value: Float,
    ) {
        val width = (2 * radius).dp
        // For example, capacity 4 with 18dp layers gives an 80dp flask, of which 72dp hold the
        // layers.
        val height = (items.capacity * value / 0.9f).dp
        val density = LocalDensity.current
        val widthPx = with(density) { width.toPx() }
        val heightPx = with(density) { height.toPx() }
        val selected = state.selectedFlaskId == items.id
        val water = items.water
        // The layers start where they rest, so a flask shows its water at once.
        val colors = remember(items.capacity) { ArrayList(List(items.capacity) { Animatable(water.getOrNull(it)?.let(::colorOf) ?: Color.Transparent) }) }
        // Layers past the water are clear: a drained layer fades out in its own colour.
        val layerColor: (Int) -> Color = remember(water, colors) { { layer -> water.getOrNull(layer)?.let { colorOf(it) } ?: colors[layer].value.copy(alpha = 0f) } }
        // Filled layers start in place; empty ones start a full flask height down. A later change
        // of heightPx does not reset these starting offsets.
        val offsets = remember(items.capacity) {
            ArrayList(List(items.capacity) { Animatable(Offset(0f, if (it < water.size) 0f else heightPx), Offset.VectorConverter) })
        }
        // Restarts on every new Flask value or pixel height, cancelling the previous run.
        LaunchedEffect(items, heightPx) {
            @Suppress("UNCHECKED_CAST")
            (BarAnimationsCoroutine(items, offsets, heightPx, LAYER_DURATION, colors, layerColor, null) as suspend CoroutineScope.() -> Unit)()
        }

        val lift by animateDpAsState(if (selected) spacing.dp else 0.dp, label = "lift")
        // The selected flask's outline pulses between 30% and 50% alpha.
        val pulse = remember { Animatable(0.3f) }
        LaunchedEffect(selected) {
            // On deselection the alpha snaps back, so the next selection pulses from 0.3 again.
            if (selected) pulse.animateTo(0.5f, infiniteRepeatable(tween(600), RepeatMode.Reverse)) else pulse.snapTo(0.3f)
        }
        // The outline is rebuilt only when the pixel size changes.
        val outline = remember(widthPx, heightPx) { mutableStateOf(D_2.a(Size(widthPx, heightPx))) }
        val glow = CanvasDrawer(outline, Color(0xFFFFF176).value.toLong(), pulse, 4f)

        Box(
            Modifier
                .testTag("flask$index")
                .clickable(remember { MutableInteractionSource() }, indication = null) { onChange(items) }
                .padding(padding)
        ) {
            Spacer(
                Modifier
                    .offset { IntOffset(0, -lift.roundToPx()) }
                    .size(width, height)
                    .then(if (selected) Modifier.drawWithContent { drawContent(); glow(this) } else Modifier)
                    .clip(SizeOutline)
                    .drawBehind(BarChartDrawer(width, height, items, colors, offsets))
            )
        }
    }
}
