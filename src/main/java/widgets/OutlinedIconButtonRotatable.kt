package widgets

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.IconButtonColors
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.OutlinedIconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import app.ui.chart.AdButton
import java.lang.invoke.MethodHandles
import java.lang.invoke.MethodType

/**
 * An outlined icon button holding [AdButton]: the icon with the [count] badge, or the ad marker when
 * [count] is null and [enabled] is not. The content turns a full circle whenever [active] changes, so
 * it always comes to rest upright.
 */
@Composable
fun OutlinedIconButtonRotatable(
    modifier: Modifier,
    icon: ImageVector,
    count: Int?,
    enabled: Boolean?,
    active: Boolean = false,
    colors: IconButtonColors? = null,
    onClick: () -> Unit,
) {
    // When active is true it animates to 360, and when false back to 0, so each change turns the
    // opposite way.
    val turn by animateFloatAsState(if (active) 360f else 0f)
    // Kept across recompositions and handed to AdButton; starts at 0.dp.
    val chartWidth = remember { mutableStateOf(0.dp) }
    OutlinedIconButton(onClick, modifier, colors = colors ?: IconButtonDefaults.outlinedIconButtonColors()) {
        Row(Modifier.rotate(turn), verticalAlignment = Alignment.CenterVertically) {
            AdButton(icon, enabled, count, false, chartWidth)()
        }
    }
}

/**
 * Resolved when this file class initialises. The types must match the composable's JVM form:
 * nullable count and enabled are boxed, active is primitive, then Composer, $changed and $default.
 * Any mismatch makes findStatic throw.
 */
private val COMPILED = MethodHandles.lookup().findStatic(
    Class.forName("widgets.OutlinedIconButtonRotatableKt"), "OutlinedIconButtonRotatable",
    MethodType.methodType(Void.TYPE, Modifier::class.java, ImageVector::class.java, Int::class.javaObjectType,
        Boolean::class.javaObjectType, Boolean::class.java, IconButtonColors::class.java, Function0::class.java,
        Composer::class.java, Int::class.java, Int::class.java))

/**
 * The composable above in its compiled form, for the booster contents that hold the Composer and
 * pass the $changed and $default masks themselves.
 */
@JvmName("OutlinedIconButtonRotatableCompiled")
fun OutlinedIconButtonRotatable(
    modifier: Modifier, icon: ImageVector, count: Int?, enabled: Boolean?, active: Boolean,
    colors: IconButtonColors?, onClick: () -> Unit, composer: Composer, changed: Int, default: Int,
) {
    // Bit 4 (16) of default selects the default active, and bit 5 (32) the default colors.
    // @JvmName avoids a clash, since these parameters equal that JVM form.
    COMPILED.invoke(modifier, icon, count, enabled, active, colors, onClick, composer, changed, default)
}
