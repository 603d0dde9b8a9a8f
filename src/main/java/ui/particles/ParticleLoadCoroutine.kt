/*
 * Builds one PartyState per Party into the shared reference, then waits for each frame and runs a
 * fresh ParticleUpdate on it. The loop has no exit of its own; it stops when the coroutine is
 * cancelled or a frame callback throws.
 */
package ui.particles

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameMillis
import effects.ParticleUpdate
import party.PartyState
import party.Party
import kotlin.jvm.internal.Ref

class ParticleLoadCoroutine(
    private val partySystemsRef: Ref.ObjectRef<List<PartyState>>,
    private val parties: List<Party>,
    private val frameTimeState: MutableState<Any>,
    private val particlesState: MutableState<Any>,
    private val drawAreaState: MutableState<Any>,
) {

    suspend fun run() {
        // -- Build the party systems from the parties
        partySystemsRef.element = parties.map { party -> PartyState(party) }

        // -- Run the particle update on every frame
        while (true) {
            val update = ParticleUpdate(frameTimeState, particlesState, partySystemsRef, drawAreaState, 1)
            withFrameMillis(update)
        }
    }

}
