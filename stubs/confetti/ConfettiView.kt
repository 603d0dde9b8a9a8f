// Stand-in mapping the R8 names of KonfettiView's lambdas (the size/draw callback and the frame-loop effect) onto ui.particles.
package confetti

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import party.Party
import party.PartyState
import ui.particles.ParticleDrawHandler
import ui.particles.ParticleLoadCoroutine
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref

/** `ConfettiStateCallback(state, kind)`: ParticleDrawHandler; 0 stores the measured size as the draw area, 1 draws the particles. */
@Suppress("UNCHECKED_CAST")
class ConfettiStateCallback(state: MutableState<*>, kind: Int) : (Any) -> Unit by ParticleDrawHandler(state as MutableState<Any>, kind)

/** `ConfettiUpdateEffect(..., completion)`: the LaunchedEffect body, ParticleLoadCoroutine.run. */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
class ConfettiUpdateEffect(
    private val partySystems: Ref.ObjectRef<Any?>,
    private val parties: List<*>,
    private val frameTime: MutableState<*>,
    private val particles: MutableState<*>,
    private val drawArea: MutableState<*>,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = ParticleLoadCoroutine(
        partySystems as Ref.ObjectRef<List<PartyState>>,
        parties as List<Party>,
        frameTime as MutableState<Any>,
        particles as MutableState<Any>,
        drawArea as MutableState<Any>,
    ).run()
}
