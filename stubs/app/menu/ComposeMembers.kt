// Stand-in mapping R8 member names that the menu's decompiled Compose code calls (Composer, theme fields, drawing) onto the real API.
@file:OptIn(InternalComposeApi::class)
package app.menu

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocal
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawContext
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.graphics.drawscope.DrawTransform
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp

// Composer. R8 devirtualized endNode/endReplaceGroup into ComposerImpl.end(isNode): that is q.
fun Composer.y() = skipping
fun Composer.L() = skipToGroupEnd()
val Composer.M get() = inserting
val Composer.N get() = compoundKeyHash
fun Composer.m() = currentCompositionLocalMap
fun Composer.T() = startReusableNode()
fun <T> Composer.l(factory: () -> T) = createNode(factory)
fun Composer.c0() = useNode()
fun Composer.q(isNode: Boolean) = if (isNode) endNode() else endReplaceGroup()
fun Composer.Q(key: Int) = startReplaceGroup(key)
fun Composer.H() = rememberedValue()
fun Composer.Z(value: Any?) = updateRememberedValue(value)
fun Composer.f(value: Any?) = changed(value)
fun Composer.g(value: Boolean) = changed(value)
fun Composer.h(value: Any?) = changedInstance(value)
@Suppress("UNCHECKED_CAST")
fun Composer.k(local: CompositionLocal<*>) = consume(local as CompositionLocal<Any?>)

// ColorScheme fields as packed colours, in R8's field order: a primary ... z onErrorContainer.
val ColorScheme.a get() = primary.value.toLong()
val ColorScheme.e get() = inversePrimary.value.toLong()
val ColorScheme.f get() = secondary.value.toLong()
val ColorScheme.g get() = onSecondary.value.toLong()
val ColorScheme.h get() = secondaryContainer.value.toLong()
val ColorScheme.j get() = tertiary.value.toLong()
val ColorScheme.k get() = onTertiary.value.toLong()
val ColorScheme.l get() = tertiaryContainer.value.toLong()
val ColorScheme.n get() = background.value.toLong()
val ColorScheme.q get() = onSurface.value.toLong()

// Shapes: a extraSmall, b small, c medium, d large, e extraLarge.
val Shapes.b get() = small
val Shapes.d get() = large
val Shapes.e get() = extraLarge

// Typography k is bodyMedium; TextStyle a is its SpanStyle; SpanStyle f its fontFamily.
val Typography.k get() = bodyMedium
val TextStyle.a get() = toSpanStyle()
// R8 passes the field on unchecked, so f keeps Java's unknown nullability (no null check either way).
val SpanStyle.f get() = java.util.Optional.ofNullable<FontFamily>(fontFamily).orElse(null)

// DrawScope: V drawContext, S dp-to-px, T drawPath(path, colour, style) with the $default mask.
fun DrawScope.V() = drawContext
val DrawContext.c get() = transform
fun DrawTransform.s(left: Float, top: Float) = translate(left, top)
fun DrawScope.S(dp: Float) = dp.dp.toPx()
fun DrawScope.Companion.T(scope: DrawScope, path: Path, color: Long, style: DrawStyle, mask: Int) {
    // Any other mask throws here, though the real drawPath default mask accepts every combination.
    require(mask == 52) { "only alpha, colorFilter and blendMode left default is mapped" }
    scope.drawPath(path, Color(color.toULong()), style = style)
}

// Animatable: c is value.
fun Animatable<*, *>.c() = value

/** `L_2.a(w)` (L_2 is RowScope's R8 name): RowScopeInstance.weight(Modifier, w, fill = true), which R8 made static. */
val L_2 = RowWeight

object RowWeight {
    private val scope = Class.forName("androidx.compose.foundation.layout.RowScopeInstance").getField("INSTANCE").get(null) as RowScope
    fun a(weight: Float): Modifier = with(scope) { Modifier.weight(weight, true) }
}
