package party

import emitter.Droplet

object DeadParticleFilter : (Droplet) -> Boolean {

    override fun invoke(droplet: Droplet): Boolean {
        // A droplet counts as dead once it is fully transparent: faded out after its life, or below the draw area.
        return droplet.alpha <= 0
    }
}
