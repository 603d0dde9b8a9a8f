package app.menu

import android.os.Looper
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import org.jetbrains.skia.EncodedImageFormat
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Throwaway: renders the menu and its pickers to target/menu-*.png; taps from -DmenuTaps="x,y ...". */
@RunWith(RobolectricTestRunner::class)
class MenuRender {
    @After
    fun tearDown() {
        if (appcontext.AppContextHolder.context != null) applyLanguage(settings.Language.EN)
        stopKoin()
    }

    @Test
    fun render() {
        if (System.getProperty("menuRender") == null) return
        var visible by mutableStateOf(false)
        val scene = ImageComposeScene(1080, 1920, Density(2.625f)) {
            MaterialTheme(darkColorScheme()) {
                Box(Modifier.fillMaxSize()) {
                    MenuButton({ visible = true }, Modifier.padding(16.dp))
                    SettingsMenu(visible, { visible = false })
                }
            }
        }
        val out = File("target/menu").apply { mkdirs() }
        var time = 0L
        fun shoot(i: Int) {
            repeat(10) { shadowOf(Looper.getMainLooper()).idle(); time += 100_000_000L; scene.render(time) }
            File(out, "menu-$i.png").writeBytes(scene.render(time).encodeToData(EncodedImageFormat.PNG)!!.bytes)
        }
        shoot(0)
        val taps = System.getProperty("menuTaps", "").split(" ").filter { it.isNotBlank() }
        taps.forEachIndexed { i, tap ->
            val (x, y) = tap.split(",").map { it.toFloat() }
            scene.sendPointerEvent(PointerEventType.Press, Offset(x, y))
            scene.sendPointerEvent(PointerEventType.Release, Offset(x, y))
            shoot(i + 1)
        }
        scene.close()
    }
}
