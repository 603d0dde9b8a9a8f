/*
 * Draws Compose content off-screen into a Skia bitmap to check that ProvideAppFont(true) puts the
 * bundled font into the Material typography and paints a dark surface. render builds a 600 by 300
 * scene at density 2, draws one frame, closes the scene and returns the pixels. A second render
 * with the text forced to FontFamily.Default shows that the provided font really changes the drawn
 * glyphs.
 */
package fonts

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontListFontFamily
import androidx.compose.ui.text.platform.PlatformFont
import androidx.compose.ui.unit.Density
import org.jetbrains.skia.Bitmap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.After
import org.junit.Test
import org.koin.core.context.stopKoin
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProvideAppFontTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    private fun render(content: @Composable () -> Unit): Bitmap {
        val scene = ImageComposeScene(600, 300, Density(2f), content = content)
        // The bitmap is made from the rendered image before the scene is closed.
        return Bitmap.makeFromImage(scene.render()).also { scene.close() }
    }

    @Test
    fun textUsesTheBundledFontOnTheDarkScheme() {
        var family: FontFamily? = null
        val themed = render {
            ProvideAppFont(true) {
                Surface(Modifier.fillMaxSize()) {
                    // Captured during composition so the test can inspect the font family that the
                    // theme supplies.
                    family = MaterialTheme.typography.bodyLarge.fontFamily
                    Text("Level 1")
                }
            }
        }
        // The family must hold exactly one font, identified by its compose resource path.
        val font = (family as FontListFontFamily).fonts.single() as PlatformFont
        assertEquals("composeResources/watersort.composeapp.generated.resources/font/bricolage_grotesque_extra_bold.ttf", font.identity)
        // The bottom-right pixel is far from the text, so it shows the surface colour, which must
        // equal darkSurface as ARGB.
        assertEquals(Color(darkSurface.toULong()).toArgb(), themed.getColor(599, 299))
        val plain = render {
            ProvideAppFont(true) { Surface(Modifier.fillMaxSize()) { Text("Level 1", fontFamily = FontFamily.Default) } }
        }
        // Scans the top 40 rows of the left half, where the text is drawn, and needs at least one
        // pixel that differs between the two renders.
        assertFalse((0 until 300).all { x -> (0 until 40).all { y -> themed.getColor(x, y) == plain.getColor(x, y) } })
    }
}
