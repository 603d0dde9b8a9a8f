package plus.yeti.watersort.android

import android.os.Looper
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEventType
import org.jetbrains.skia.EncodedImageFormat
import org.junit.After
import org.junit.Test
import org.koin.core.context.stopKoin
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.time.Duration

/**
 * Frame step: 100 ms in nanoseconds. 30 steps move both clocks on 3 s before each screenshot.
 */
private const val FRAME = 100_000_000L

/**
 * The game's start command (see README): starts App and MainActivity, writes the screen to a PNG,
 * then sends each tap of -Dtaps="x,y x,y ..." (screen pixels) and writes a PNG after each.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h800dp-mdpi")
class PlayGame {
    /**
     * Koin's global context outlives each test, and stopping it lets the next test start it again.
     */
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun play() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val scene = activity.scene!!
        val out = File(System.getProperty("out", "target/screens")).apply { mkdirs() }
        var time = 0L
        fun shoot(index: Int) {
            // Each frame moves the main looper's clock and the frame clock on by the same 100 ms,
            // so the game's delayed steps run as on a phone.
            repeat(30) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(FRAME))
                time += FRAME
                scene.render(time)
            }
            val file = File(out, "screen-$index.png")
            file.writeBytes(scene.render(time).encodeToData(EncodedImageFormat.PNG)!!.bytes)
            println("wrote $file")
        }
        shoot(0)
        // Without -Dtaps there are no taps, so only screen-0.png is written. Extra spaces add no
        // taps.
        val taps = System.getProperty("taps", "").split(' ').filter { it.isNotBlank() }
        for ((index, tap) in taps.withIndex()) {
            // "120,340" gives (120f, 340f). A third number is ignored, and one number alone
            // throws. At mdpi a pixel is one dp, so the screen is 400 x 800.
            val (x, y) = tap.split(',').map { it.trim().toFloat() }
            scene.sendPointerEvent(PointerEventType.Press, Offset(x, y))
            scene.sendPointerEvent(PointerEventType.Release, Offset(x, y))
            shoot(index + 1)
        }
    }
}
