/*
 * Supplies the settings sheet's building blocks. isEnabled decides dimming from each row's own
 * data, and iconOf maps a row kind, plus the state of the two toggles, to one of nine white vector
 * icons built once when the object loads. MenuHeader reaches MenuHeaderContent through a method
 * handle that takes the Composer and changed mask explicitly, and that header asks iconOf for the
 * close icon.
 */
package ui

import Nc.NoTarget
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import fd.ActionItem
import fd.CloseItem
import fd.GamesItem
import fd.MenuItem
import fd.PrivacyItem
import fd.PurchaseItem
import fd.RestoreItem
import fd.SoundToggle
import fd.VibrationToggle

/** Pieces of the settings menu sheet: its header, row icons, the dimming rule and the border. */
object MenuComponents {
    /**
     * The function is resolved by name when MenuComponents initialises. If the function is renamed
     * or its parameters change, initialisation of the whole object fails, not only the header.
     */
    private val header = java.lang.invoke.MethodHandles.publicLookup().findStatic(
        Class.forName("ui.MenuComponentsKt"), "MenuHeaderContent", java.lang.invoke.MethodType.methodType(Void.TYPE,
            java.lang.Long.TYPE, List::class.java, Function1::class.java, Composer::class.java, Integer.TYPE))

    /** The header: a close button at the top end when the list holds a CloseItem. */
    @JvmStatic
    fun MenuHeader(color: Long, items: List<MenuItem>, onItemClick: (MenuItem) -> Unit, composer: Composer, changed: Int) {
        // The Long colour is unboxed to match the handle's long parameter. The Composer and
        // changed mask must come from the caller's own composition.
        header.invoke(color, items, onItemClick, composer, changed)
    }

    /** Purchase is dimmed once owned, restore while it has no target; the rest are always enabled. */
    @JvmStatic
    fun isEnabled(item: MenuItem): Boolean = when (item) {
        is PurchaseItem -> item.enabled
        is RestoreItem -> item.target != NoTarget
        else -> true
    }

    /** Placeholder icons (the art is missing): a simple shape per row kind. */
    @JvmStatic
    fun iconOf(item: MenuItem): ImageVector = when (item) {
        is SoundToggle -> if (item.enabled) SOUND_ON else SOUND_OFF
        is VibrationToggle -> if (item.enabled) VIBRATION_ON else VIBRATION_OFF
        is PurchaseItem, is ActionItem -> STAR
        is RestoreItem -> RESTORE
        // With no else branch, every new MenuItem kind needs its own branch here. These object
        // rows match by equality.
        PrivacyItem -> SHIELD
        GamesItem -> GAMES
        CloseItem -> CLOSE
    }

    /** The sheet's border. */
    @JvmStatic
    fun menuBorder(modifier: Modifier, width: Float, color: Long, shape: Shape): Modifier = app.render.D_2.m(modifier, width, color, shape)

    /**
     * Each icon is one white-filled path on a 24 by 24 viewport at 24 dp, so the caller's tint
     * decides the colour that is shown.
     */
    private fun icon(name: String, block: androidx.compose.ui.graphics.vector.PathBuilder.() -> Unit) =
        ImageVector.Builder(name, 24.dp, 24.dp, 24f, 24f).path(fill = SolidColor(Color.White), pathBuilder = block).build()

    /**
     * Speaker: a box from x 3 to 7 that flares to a cone at x 12 spanning y 4 to 20, then two wave
     * bars at x 15 to 17 and x 19 to 21.
     */
    private val SOUND_ON = icon("sound_on") { moveTo(3f, 9f); lineTo(7f, 9f); lineTo(12f, 4f); lineTo(12f, 20f); lineTo(7f, 15f); lineTo(3f, 15f); close()
        moveTo(15f, 8f); lineTo(17f, 8f); lineTo(17f, 16f); lineTo(15f, 16f); close(); moveTo(19f, 5f); lineTo(21f, 5f); lineTo(21f, 19f); lineTo(19f, 19f); close() }
    /**
     * The same speaker with one flat bar at y 11 to 13 in place of the waves.
     */
    private val SOUND_OFF = icon("sound_off") { moveTo(3f, 9f); lineTo(7f, 9f); lineTo(12f, 4f); lineTo(12f, 20f); lineTo(7f, 15f); lineTo(3f, 15f); close()
        moveTo(15f, 11f); lineTo(21f, 11f); lineTo(21f, 13f); lineTo(15f, 13f); close() }
    /**
     * Phone body from x 8 to 16 with side bars at x 3 to 5 and x 19 to 21. The off icon is the
     * body alone.
     */
    private val VIBRATION_ON = icon("vibration_on") { moveTo(8f, 3f); lineTo(16f, 3f); lineTo(16f, 21f); lineTo(8f, 21f); close()
        moveTo(3f, 8f); lineTo(5f, 8f); lineTo(5f, 16f); lineTo(3f, 16f); close(); moveTo(19f, 8f); lineTo(21f, 8f); lineTo(21f, 16f); lineTo(19f, 16f); close() }
    private val VIBRATION_OFF = icon("vibration_off") { moveTo(8f, 3f); lineTo(16f, 3f); lineTo(16f, 21f); lineTo(8f, 21f); close() }
    /**
     * Five-pointed star: ten points alternate between outer and inner, starting at the top point
     * (12, 2).
     */
    private val STAR = icon("star") { moveTo(12f, 2f); lineTo(15f, 9f); lineTo(22f, 9f); lineTo(16.5f, 14f); lineTo(19f, 22f); lineTo(12f, 17f)
        lineTo(5f, 22f); lineTo(7.5f, 14f); lineTo(2f, 9f); lineTo(9f, 9f); close() }
    /**
     * Upward arrow: a head from y 3 to 9 and a shaft from x 10 to 14 down to y 20.
     */
    private val RESTORE = icon("restore") { moveTo(12f, 3f); lineTo(18f, 9f); lineTo(14f, 9f); lineTo(14f, 20f); lineTo(10f, 20f); lineTo(10f, 9f); lineTo(6f, 9f); close() }
    private val SHIELD = icon("shield") { moveTo(12f, 2f); lineTo(20f, 5f); lineTo(20f, 12f); lineTo(12f, 22f); lineTo(4f, 12f); lineTo(4f, 5f); close() }
    /**
     * Four 7-unit squares in a 2 by 2 grid, with 4 units between them.
     */
    private val GAMES = icon("games") { moveTo(3f, 3f); lineTo(10f, 3f); lineTo(10f, 10f); lineTo(3f, 10f); close(); moveTo(14f, 3f); lineTo(21f, 3f)
        lineTo(21f, 10f); lineTo(14f, 10f); close(); moveTo(3f, 14f); lineTo(10f, 14f); lineTo(10f, 21f); lineTo(3f, 21f); close()
        moveTo(14f, 14f); lineTo(21f, 14f); lineTo(21f, 21f); lineTo(14f, 21f); close() }
    /**
     * An X traced as one twelve-point outline whose arms meet at the centre (12, 12).
     */
    private val CLOSE = icon("close") { moveTo(5f, 7f); lineTo(7f, 5f); lineTo(12f, 10f); lineTo(17f, 5f); lineTo(19f, 7f); lineTo(14f, 12f); lineTo(19f, 17f)
        lineTo(17f, 19f); lineTo(12f, 14f); lineTo(7f, 19f); lineTo(5f, 17f); lineTo(10f, 12f); close() }
}

/** The sheet's header content; [MenuComponents.MenuHeader] calls it in its compiled form. */
@Composable
fun MenuHeaderContent(color: Long, items: List<MenuItem>, onItemClick: (MenuItem) -> Unit) {
    Box(Modifier.fillMaxWidth()) {
        // Only the first CloseItem counts. Without one, the header draws nothing.
        val close = items.firstOrNull { it is CloseItem }
        if (close != null) {
            // The colour Long is read as Compose's packed ULong colour value. A tap passes the
            // CloseItem itself back to the caller.
            Icon(MenuComponents.iconOf(close), null, Modifier.align(Alignment.TopEnd).padding(4.dp).size(32.dp).clickable { onItemClick(close) },
                tint = Color(color.toULong()))
        }
    }
}
