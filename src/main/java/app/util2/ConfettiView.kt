package app.util2

import android.graphics.Rect
import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import confetti.ConfettiStateCallback
import confetti.ConfettiUpdateEffect
import kotlin.jvm.internal.Ref

/**
 * Konfetti's KonfettiView (R8 kept it among BaseFunction's statics): emits and moves the particles
 * of [parties] (a list of party.Party) on every frame and draws them over [modifier]'s area.
 */
@Composable
public fun ConfettiView(modifier: Modifier, parties: List<*>) {
    val partySystems = Ref.ObjectRef<Any?>()
    // A frameTime of 0 counts as no earlier frame in ParticleUpdate, so the first frame moves
    // nothing and only records its time.
    val particles = remember { mutableStateOf(emptyList<Any?>()) }
    val frameTime = remember { mutableStateOf(0L) }
    val drawArea = remember { mutableStateOf(Rect()) }
    // Keyed on Unit, so the update effect is started once when the view enters composition
    // and is not restarted when parties changes.
    LaunchedEffect(Unit, ConfettiUpdateEffect(partySystems, parties, frameTime, particles, drawArea, null))
    val positionedModifier = androidx.compose.ui.layout.a_2.b(
        modifier,
        remember(drawArea) { ConfettiStateCallback(drawArea, 0) }
    )
    Canvas(positionedModifier, remember(particles) { ConfettiStateCallback(particles, 1) })
}
