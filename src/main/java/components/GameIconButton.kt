package components

import androidx.compose.material3.IconButtonColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import game2.GameState
import widgets.OutlinedIconButtonRotatable

/** The game screen's icon button, restarted through app.ui.chart.ContentLambda. */
object GameIconButton {
    /** The icon that [render] draws; the caller provides it. */
    @JvmField
    val LocalIcon = staticCompositionLocalOf<ImageVector> { error("GameIconButton.render needs LocalIcon") }

    /**
     * An outlined icon button with [LocalIcon]: [count] shows as a badge, [enabled] (with no count)
     * as the ad marker, [active] turns the icon. [state] is the screen's game state, which the button
     * itself does not read.
     */
    @Composable
    @JvmStatic
    fun render(
        state: GameState? = null,
        modifier: Modifier = Modifier,
        count: Int? = null,
        enabled: Boolean? = null,
        active: Boolean = false,
        colors: IconButtonColors? = null,
        onClick: () -> Unit,
    ) {
        // LocalIcon.current throws unless an icon is provided above this call. state is never
        // passed on, so its value does not change what is drawn.
        OutlinedIconButtonRotatable(modifier, LocalIcon.current, count, enabled, active, colors, onClick)
    }
}
