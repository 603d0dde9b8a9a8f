package party

import emitter.ParticleEmitter
import android.content.res.Resources

private class PartyState(
    val party: Party,
) {

    val startTime = System.currentTimeMillis()
    val active = true
    /**
     * Density comes from system resources, so no Context is needed here.
     */
    val emitter = ParticleEmitter(party.emitter, Resources.getSystem().displayMetrics.density)
    val particles = arrayListOf<Particle>()
}
