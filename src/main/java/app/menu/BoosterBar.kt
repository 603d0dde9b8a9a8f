package app.menu

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import app.ui.chart.ContentLambda
import components.GameIconButton
import game2.AddFlask
import game2.GameState
import game2.GameButton
import game2.StoreButton
import game2.ReverseWater
import game2.Undo

/**
 * The booster buttons of the game screen in the order of [GameState.buttons]: undo, reverse water and
 * add flask, each with its charges left as a badge, or the ad marker when none are left. A tap
 * reaches [onTap] through [ConditionalCallback]: undo always, reverse water and add flask only while
 * a charge remains or none was used.
 */
@Composable
fun BoosterBar(state: GameState, onTap: (GameButton) -> Unit, modifier: Modifier = Modifier) {
    // Buttons are shown in the order of state.buttons. Entries that are none of the three booster
    // kinds are skipped.
    Row(modifier, Arrangement.SpaceEvenly, Alignment.CenterVertically) {
        for (item in state.buttons) {
            when (item) {
                is Undo -> AnimatedVisibility(true) {
                    // Visibility is fixed at true, so these buttons are never hidden. The returned
                    // content is invoked directly in this AnimatedVisibilityScope with the current
                    // composer and no changed flags.
                    AnimatedIconContent(Modifier.size(64.dp), item, 1f, true, { ConditionalCallback(false, it, onTap, 1).invoke() }, 0)
                        .invoke(this, currentComposer, 0)
                }
                is ReverseWater -> AnimatedVisibility(true) {
                    SwapIconContent(Modifier.size(64.dp), item) { ConditionalCallback(false, it, onTap, 2).invoke() }
                        .invoke(this, currentComposer, 0)
                }
                is AddFlask -> AnimatedVisibility(true) {
                    AnimatedIconContent(Modifier.size(64.dp), item, 1f, true, { ConditionalCallback(false, it, onTap, 3).invoke() }, 1)
                        .invoke(this, currentComposer, 0)
                }
            }
        }
    }
}

/** The store ([StoreButton]) or restart (HintItem) button of the top bar: an icon button through [GameIconButton.render], with its [word] below. */
@Composable
fun TopBarButton(item: GameButton, word: String, onTap: (GameButton) -> Unit) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // The icon reaches the button through GameIconButton.LocalIcon. Any item other than
        // StoreButton gets the restart ring.
        CompositionLocalProvider(GameIconButton.LocalIcon provides if (item == StoreButton) storeIcon else restartIcon) {
            ContentLambda(null, Modifier.size(56.dp), null, null, false, null, ConditionalCallback(false, item, onTap, 0), 0, 0)
                .invoke(currentComposer, 0)
        }
        Text(word, style = MaterialTheme.typography.labelSmall)
    }
}

// Placeholders for the missing store and restart art: a solid square and a ring.
private val storeIcon: ImageVector by lazy {
    // A solid 14-unit square with a 5-unit margin in the 24-unit viewport.
    ImageVector.Builder("Store", 24.dp, 24.dp, 24f, 24f).path(fill = SolidColor(Color.Black)) {
        moveTo(5f, 5f)
        horizontalLineTo(19f)
        verticalLineTo(19f)
        horizontalLineTo(5f)
        close()
    }.build()
}

private val restartIcon: ImageVector by lazy {
    // EvenOdd makes the inner circle a hole. The outer radius is 9 and the inner radius is 5, both
    // centred at (12, 12), so the ring is 4 units wide.
    ImageVector.Builder("Restart", 24.dp, 24.dp, 24f, 24f).path(fill = SolidColor(Color.Black), pathFillType = PathFillType.EvenOdd) {
        moveTo(12f, 3f)
        // Two half arcs are needed, because one arc cannot end where it starts: down the right
        // side to (12, 21), then back up to (12, 3).
        arcToRelative(9f, 9f, 0f, true, true, 0f, 18f)
        arcToRelative(9f, 9f, 0f, true, true, 0f, -18f)
        close()
        moveTo(12f, 7f)
        arcToRelative(5f, 5f, 0f, true, true, 0f, 10f)
        arcToRelative(5f, 5f, 0f, true, true, 0f, -10f)
        close()
    }.build()
}
