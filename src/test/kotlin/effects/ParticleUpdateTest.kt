/*
 * Runs ParticleUpdate frame by frame on a single PartyState with timestamps the test chooses, and
 * checks particle counts both in the system and in the rendered state. system builds a party with
 * fading turned off that emits at the centre of a 1000 by 1000 rect. frame creates a fresh
 * ParticleUpdate for every call, so whatever carries over between frames has to live in the
 * PartyState and in the shared frameTime and rendered holders.
 */
package effects

import android.graphics.Rect
import androidx.compose.runtime.mutableStateOf
import emitter.Emitter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import party.Party
import party.PartyState
import position.Position
import kotlin.jvm.internal.Ref

/** The confetti frame update: one particle per emission interval, and a particle dies after its time to live. */
@RunWith(RobolectricTestRunner::class)
class ParticleUpdateTest {
    @After fun after() { org.koin.core.context.stopKoin() }

    /**
     * rendered holds the particle list published by the latest frame, and frameTime starts at 0
     * and is shared across frames.
     */
    private val rendered = mutableStateOf<Any?>(emptyList<Any?>())
    private val frameTime = mutableStateOf<Any?>(0L)

    private fun system(emitter: Emitter, timeToLive: Long) = PartyState(Party(angle = 0, maxSpeed = -1f, colors = listOf(0xff0000),
        timeToLive = timeToLive, fadeOutEnabled = false, position = Position.Relative(0.5, 0.5), emitter = emitter))

    private fun frame(system: PartyState, ms: Long) {
        // Ref.ObjectRef is Kotlin's box for a captured var. Here it gives ParticleUpdate a mutable
        // slot that holds the one-system list.
        val systems = Ref.ObjectRef<List<PartyState>>().apply { element = listOf(system) }
        ParticleUpdate(frameTime, rendered, systems, mutableStateOf<Any?>(Rect(0, 0, 1000, 1000)), 1).invoke(ms)
    }

    @Test fun emitsOneParticlePerInterval() {
        // The counts match one particle per 10 ms. From 1000 to 1050 gives 5, and the next 25 ms,
        // to 1075, adds 2 more for 7.
        val system = system(Emitter(duration = 1000, particleInterval = 0.01f), 5000)
        frame(system, 1000)
        frame(system, 1050)
        assertEquals(5, system.particles.size)
        assertEquals(5, (rendered.value as List<*>).size)
        frame(system, 1075)
        assertEquals(7, system.particles.size)
    }

    @Test fun particleDiesAfterItsTimeToLive() {
        // A burst of 3 with a 100 ms time to live. All three are alive at 1030 and 1090, and by
        // 1140 they are older than 100 ms and gone from both the system and rendered.
        val system = system(Emitter.burst(amount = 3, duration = 30), 100)
        frame(system, 1000)
        frame(system, 1030)
        assertEquals(3, system.particles.size)
        frame(system, 1090)
        assertEquals(3, system.particles.size)
        frame(system, 1140)
        assertEquals(0, system.particles.size)
        assertEquals(0, (rendered.value as List<*>).size)
    }
}
