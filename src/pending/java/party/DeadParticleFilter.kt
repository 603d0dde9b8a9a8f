package party

import emitter.Droplet

private object DeadParticleFilter : (Droplet) -> Boolean {

    override fun invoke(droplet: Droplet): Boolean {
        // A droplet counts as dead once its remaining life reaches zero or below.
        return droplet.lifeLeft <= 0
    }
}
