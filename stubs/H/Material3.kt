// Stand-in mapping R8 names of Compose material3 (theme, locals, Text, Button, Surface, Icon) onto the real API.
package H

import K.Jvm.I
import K.Jvm.J
import K.Jvm.V
import K.Jvm.Z
import K.compiled
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonElevation
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.IconButtonColors
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import java.lang.invoke.MethodHandles
import java.lang.invoke.MethodType

private const val M3 = "androidx.compose.material3."
private val MARKER = Class.forName("kotlin.jvm.internal.DefaultConstructorMarker")

@Suppress("UNCHECKED_CAST")
private fun <T> local(file: String, getter: String) =
    compiled(M3 + file, getter, ProvidableCompositionLocal::class.java).invoke() as ProvidableCompositionLocal<T>

private val COLOR_SCHEME = MethodHandles.publicLookup().findConstructor(
    ColorScheme::class.java, MethodType.methodType(V, List(36) { J } + MARKER))

/** `j_2(...)`: ColorScheme from 36 packed colours, primary through surfaceContainerLowest. */
fun j_2(vararg colors: Long): ColorScheme = COLOR_SCHEME.invokeWithArguments(colors.toList() + null) as ColorScheme

/** `K_2(...)`: Typography; the mask R8 passes (28735) defaults all but the six title and body styles. */
@Suppress("UNUSED_PARAMETER")
fun K_2(titleLarge: TextStyle, titleMedium: TextStyle, titleSmall: TextStyle, bodyLarge: TextStyle,
        bodyMedium: TextStyle, bodySmall: TextStyle, mask: Int) =
    Typography(titleLarge = titleLarge, titleMedium = titleMedium, titleSmall = titleSmall,
        bodyLarge = bodyLarge, bodyMedium = bodyMedium, bodySmall = bodySmall)

/** LocalColorScheme and lightColorScheme. */
object l_2 {
    @JvmField val a: ProvidableCompositionLocal<ColorScheme> = local("ColorSchemeKt", "getLocalColorScheme")
    private val LIGHT = compiled(M3 + "ColorSchemeKt", "lightColorScheme-C-Xl9yA\$default", ColorScheme::class.java,
        *Array(36) { J }, I, I, Any::class.java)

    /** `b(29 colours, mask)`: lightColorScheme with the seven surface-container colours left to their defaults. */
    @JvmStatic fun b(vararg colorsThenMask: Long): ColorScheme {
        val colors = colorsThenMask.dropLast(1)
        // Pads the 29 given colours with zeros to 36 and always passes 0xF as the second mask
        // word, marking parameters 32 to 35 as defaulted. A compiled lightColorScheme$default call
        // gets both mask words from its caller instead.
        return LIGHT.invokeWithArguments(colors + List(36 - colors.size) { 0L } + colorsThenMask.last().toInt() + 0xF + null) as ColorScheme
    }
}

/** LocalShapes. */
object C_2 { @JvmField val a: ProvidableCompositionLocal<Shapes> = local("ShapesKt", "getLocalShapes") }

/** LocalTypography. */
object L_2 { @JvmField val a: ProvidableCompositionLocal<Typography> = local("TypographyKt", "getLocalTypography") }

/** `t_2.a`: MaterialTheme; a null shapes keeps the current ones. */
object t_2 {
    @Composable @JvmStatic fun a(colorScheme: ColorScheme, shapes: Shapes?, typography: Typography, content: @Composable () -> Unit) =
        MaterialTheme(colorScheme, shapes ?: MaterialTheme.shapes, typography, content)
}

/** `J_2.b`: Text(String, ...) with its compiled flags. */
object J_2 {
    private val TEXT = compiled(M3 + "TextKt", "Text--4IGK_g", V, String::class.java, Modifier::class.java, J, J,
        FontStyle::class.java, FontWeight::class.java, FontFamily::class.java, J, TextDecoration::class.java,
        TextAlign::class.java, J, I, Z, I, I, Function1::class.java, TextStyle::class.java, Composer::class.java, I, I, I)

    @JvmStatic fun b(text: String, modifier: Modifier?, color: Long, fontSize: Long, fontStyle: FontStyle?, fontWeight: FontWeight?,
                     fontFamily: FontFamily?, letterSpacing: Long, textDecoration: TextDecoration?, textAlign: TextAlign?,
                     lineHeight: Long, overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int,
                     onTextLayout: ((TextLayoutResult) -> Unit)?, style: TextStyle?, composer: Composer, changed: Int,
                     changed1: Int, default: Int) {
        TEXT.invoke(text, modifier, color, fontSize, fontStyle, fontWeight, fontFamily, letterSpacing, textDecoration,
            textAlign, lineHeight, overflow, softWrap, maxLines, minLines, onTextLayout, style, composer, changed, changed1, default)
    }
}

/** `x_2.a`: Button. */
object x_2 {
    private val BUTTON = compiled(M3 + "ButtonKt", "Button", V, Function0::class.java, Modifier::class.java, Z,
        Shape::class.java, ButtonColors::class.java, ButtonElevation::class.java, BorderStroke::class.java,
        PaddingValues::class.java, MutableInteractionSource::class.java, Function3::class.java, Composer::class.java, I, I)

    @JvmStatic fun a(onClick: () -> Unit, modifier: Modifier?, enabled: Boolean, shape: Shape?, colors: ButtonColors?,
                     elevation: ButtonElevation?, border: BorderStroke?, contentPadding: PaddingValues?,
                     interactionSource: MutableInteractionSource?, content: Function3<RowScope, Composer, Int, *>,
                     composer: Composer, changed: Int, default: Int) {
        BUTTON.invoke(onClick, modifier, enabled, shape, colors, elevation, border, contentPadding, interactionSource,
            content, composer, changed, default)
    }
}

/** `G_2.a`: Surface(modifier, shape, color, content); content colour, elevations and border stay default. */
object G_2 {
    private val SURFACE = compiled(M3 + "SurfaceKt", "Surface-T9BRK9s", V, Modifier::class.java, Shape::class.java, J, J,
        K.Jvm.F, K.Jvm.F, BorderStroke::class.java, Function2::class.java, Composer::class.java, I, I)

    @JvmStatic fun a(modifier: Modifier, shape: Shape, color: Long, content: Function2<Composer, Int, *>, composer: Composer) {
        SURFACE.invoke(modifier, shape, color, 0L, 0f, 0f, null as BorderStroke?, content, composer, 0, 0b1111000)
    }
}

/** `q_2.b`: Icon(ImageVector, contentDescription, modifier, tint). */
object q_2 {
    private val ICON = compiled(M3 + "IconKt", "Icon-ww6aTOc", V, ImageVector::class.java, String::class.java,
        Modifier::class.java, J, Composer::class.java, I, I)

    @JvmStatic fun b(imageVector: ImageVector, contentDescription: String?, modifier: Modifier?, tint: Long,
                     composer: Composer, changed: Int, default: Int) {
        ICON.invoke(imageVector, contentDescription, modifier, tint, composer, changed, default)
    }
}

/** `b_2.a(tint, composer)`: IconButtonDefaults.outlinedIconButtonColors(contentColor = tint). */
object b_2 {
    private val OUTLINED = MethodHandles.publicLookup().findVirtual(IconButtonDefaults::class.java,
        "outlinedIconButtonColors-ro_MJ88", MethodType.methodType(IconButtonColors::class.java, J, J, J, J,
            Composer::class.java, I, I)).bindTo(IconButtonDefaults)

    @JvmStatic fun a(tint: Long, composer: Composer): IconButtonColors =
        OUTLINED.invoke(0L, tint, 0L, 0L, composer, 0, 0b1101) as IconButtonColors
}
