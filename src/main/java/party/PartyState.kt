/*
 * Live state of one Party: its start time, a ParticleEmitter scaled by the system display density,
 * and its droplets.
 */
package party

import emitter.Droplet
import emitter.ParticleEmitter
import android.content.res.Resources

class PartyState(
    val party: Party,
) {

    val createdAt = System.currentTimeMillis()
    val enabled = true
    val emitter = ParticleEmitter(party.emitter, Resources.getSystem().displayMetrics.density)
    val particles = arrayListOf<Droplet>()
}
