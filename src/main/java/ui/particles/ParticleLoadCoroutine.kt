package ui.particles

import androidx.compose.runtime.MutableState as StateHolder
import androidx.compose.runtime.withFrameMillis
import effects.ParticleUpdate
import party.PartyState as ParticleData
import party.Party as ParticleInput
import kotlin.jvm.internal.Ref

/**
 * Builds the particle list once, then runs a particle update on every frame until the coroutine is
 * cancelled.
 */
class ParticleLoadCoroutine(
    private val particlesRef: Ref.ObjectRef<List<ParticleData>>,
    private val particleInputs: List<ParticleInput>,
    private val sizeState: StateHolder<Any>,
    private val offsetState: StateHolder<Any>,
    private val particlesState: StateHolder<Any>,
) {

    suspend fun run() {
        // -- Build the particle data from the inputs
        particlesRef.element = particleInputs.map { b -> ParticleData(b) }

        // -- Run the particle update on every frame
        while (true) {
            // A new update object is made for each frame.
            val r = ParticleUpdate(sizeState, offsetState, particlesRef, particlesState, 1)
            withFrameMillis(r)
        }
    }

}
