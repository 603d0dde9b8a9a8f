/*
 * Advances every confetti system by one frame and publishes the particles to draw. invoke takes
 * the frame time in ms and gets the delta from lastFrameTimeState, then stores the new time there.
 * Each system past its start delay emits new Droplets in whole particle intervals and moves, ages,
 * fades and spins all of its particles. Its visible particles are mapped to rendered particles.
 * The per-system lists are flattened into renderedState. Emitters and particles are changed in
 * place, so invoke must be called once per frame, in frame order.
 */
package effects

import android.graphics.Rect
import app.state.SettableState
import emitter.Droplet
import geometry.Vector
import kotlin.collections.G_2
import kotlin.jvm.internal.Ref.ObjectRef
import party.DeadParticleFilter
import party.Particle as RenderedParticle
import party.PartyState as PartySystem

/**
 * Konfetti's frame update, the confetti branch (kind 1) of the merged ui.binding.ExpressionLambda:
 * lastFrameTimeState is the last frame time, renderedState receives the rendered particles,
 * partySystemsRef holds the party systems and drawAreaState the draw area.
 */
class ParticleUpdate(val lastFrameTimeState: Any?, val renderedState: Any?, val partySystemsRef: Any?, val drawAreaState: Any?, val kind: Int) : Function1<Any?, Any?> {
    /**
     * The casts assume each state holds the type it is read as; a wrong type fails with
     * ClassCastException at the first frame.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        // Only kind 1 has a branch; any other kind throws on invoke, not on construction.
        return when (kind) {
            1 -> {
                // Advances every confetti system by one frame and publishes the visible particles.
                val frameTime = (p1 as Number).toLong()
                val lastFrameTime = lastFrameTimeState as SettableState
                // A stored time of 0 means no earlier frame, so the first frame moves nothing.
                // Example: with a stored time of 1000 and a frame at 1016, deltaMs is 16 and
                // deltaTime is 0.016 s.
                val deltaMs = if ((lastFrameTime.value as Number).toLong() > 0L) {
                    frameTime - (lastFrameTime.value as Number).toLong()
                } else {
                    0L
                }
                lastFrameTime.value = frameTime
                // The ref must be filled before the first frame arrives; until then every frame
                // throws.
                val systems = (partySystemsRef as ObjectRef<*>).element
                if (systems == null) {
                    throw UninitializedPropertyAccessException(
                        "lateinit property partySystems has not been initialized"
                    )
                }
                // Gives one list per system; the lists are flattened into one list at the end.
                val rendered = (systems as List<PartySystem>).map { system ->
                    val elapsedSinceCreation = System.currentTimeMillis() - system.createdAt
                    val party = system.party
                    // A system still inside its delay is not advanced at all. Its emitter gains no
                    // pending time and its particles stay where they are.
                    if (elapsedSinceCreation < party.delay) {
                        emptyList<RenderedParticle>()
                    } else {
                        val emitter = system.emitter
                        val emittingTime = emitter.config.duration
                        val particles = system.particles
                        // Konfetti's inlined "done" test (emission over and no particle left); nothing
                        // here uses its result, as ConfettiView reports no end of the confetti.
                        if ((emittingTime <= 0L || !(emitter.elapsedTime >= emittingTime) || particles.size != 0) &&
                            !system.enabled
                        ) {
                            particles.size
                        }
                        // deltaTime is in seconds, while elapsedTime and lifespans are counted in
                        // ms.
                        val deltaTime = deltaMs / 1000.0f
                        // The area is read again on every frame. With an empty Rect the height is
                        // 0, so every particle below y = 0 is hidden and frozen.
                        val drawArea = (drawAreaState as SettableState).value as Rect
                        if (system.enabled) {
                            emitter.pendingTime += deltaTime
                            val config = emitter.config
                            val duration = config.duration
                            val durationMs = duration.toFloat()
                            val durationSeconds = durationMs / 1000.0f
                            val elapsedTime = emitter.elapsedTime
                            // On the first emitting frame, pending time is capped at the whole
                            // emission duration. A long first frame then cannot emit more than
                            // that duration's worth of particles.
                            if (elapsedTime == 0.0f && deltaTime > durationSeconds) {
                                emitter.pendingTime = durationSeconds
                            }
                            var created: List<Droplet> = emptyList()
                            val pendingTime = emitter.pendingTime
                            val interval = config.particleInterval
                            // A duration of 0 means the emitter never stops. Otherwise emission
                            // ends once elapsedTime (ms) reaches the duration.
                            if (pendingTime >= interval && (duration == 0L || !(elapsedTime >= durationMs))) {
                                // Emits one particle per whole interval pending. Example: an
                                // interval of 0.01 with 0.035 pending gives 3 particles, and 0.005
                                // is carried over by the modulo below.
                                created = (1..(pendingTime / interval).toInt()).map { _ ->
                                    val sizes = party.size
                                    val random = emitter.random
                                    val size = sizes[random.nextInt(sizes.size)]
                                    val position = emitter.resolvePosition(party.position, drawArea)
                                    val location = Vector(position.x, position.y)
                                    // The width goes from dp to px through the emitter's pixel
                                    // density.
                                    val width = size.sizeInDp * emitter.pixelDensity
                                    val massVariation = random.nextFloat() * size.massVariance
                                    // Mass ranges from size.mass up to size.mass * (1 +
                                    // massVariance). Example: a mass of 5 with a variance of 0.2
                                    // gives 5 to 6.
                                    val mass = massVariation * size.mass + size.mass
                                    val shapes = party.shapes
                                    val shape = shapes[random.nextInt(shapes.size)]
                                    val colors = party.colors
                                    val color = colors[random.nextInt(colors.size)]
                                    val maxSpeed = party.maxSpeed
                                    var speed = party.speed
                                    // A maxSpeed of -1 keeps the speed fixed; otherwise the speed
                                    // is uniform between speed and maxSpeed.
                                    if (maxSpeed != -1.0f) {
                                        speed += random.nextFloat() * (maxSpeed - speed)
                                    }
                                    val spread = party.spread
                                    val angle = party.angle
                                    val degrees = if (spread == 0) {
                                        angle.toDouble()
                                    } else {
                                        val halfSpread = spread / 2
                                        val minAngle = angle - halfSpread
                                        // The range is 2 * halfSpread wide around the angle, with
                                        // integer halving. Example: an angle of 90 with a spread
                                        // of 45 gives halfSpread 22 and degrees in [68, 112).
                                        random.nextDouble() * (halfSpread + angle - minAngle) + minAngle
                                    }
                                    // Screen y grows downward, so 90 degrees points down and 270
                                    // points up.
                                    val radians = Math.toRadians(degrees)
                                    val velocity = Vector(
                                        Math.cos(radians).toFloat() * speed,
                                        speed * Math.sin(radians).toFloat()
                                    )
                                    val rotation = party.rotation
                                    val rotationSpeed = emitter.rotationFactor(rotation) * rotation.speed
                                    val rotationSpeed3D = emitter.rotationFactor(rotation) * rotation.speed3D
                                    Droplet(
                                        location,
                                        color,
                                        width,
                                        mass,
                                        shape,
                                        party.timeToLive,
                                        party.fadeOutEnabled,
                                        velocity,
                                        party.damping,
                                        rotationSpeed3D,
                                        rotationSpeed,
                                        emitter.pixelDensity
                                    )
                                }
                                emitter.pendingTime %= config.particleInterval
                            }
                            // elapsedTime grows in ms even on frames that emit nothing. This ends
                            // the emission once the duration has passed.
                            emitter.elapsedTime = 1000 * deltaTime + emitter.elapsedTime
                            // New droplets are added before the loop below, so they are also moved
                            // in this same frame.
                            particles.addAll(created)
                        }
                        // Acceleration is never reset, so gravity / mass adds up each frame and
                        // the fall keeps speeding up.
                        for (particle in particles) {
                            val force = particle.gravity
                            val inverseMass = 1.0f / particle.mass
                            val acceleration = particle.acceleration
                            acceleration.x = force.x * inverseMass + acceleration.x
                            acceleration.y = force.y * inverseMass + acceleration.y
                            val location = particle.location
                            // A particle below the draw area gets alpha 0 and skips the rest of
                            // the step. It stops moving, and its visible flag keeps its last
                            // value.
                            if (location.y > drawArea.height()) {
                                particle.alpha = 0
                                continue
                            }
                            val velocity = particle.velocity
                            val velocityX = velocity.x + acceleration.x
                            val velocityY = velocity.y + acceleration.y
                            val damping = particle.damping
                            velocity.x = velocityX * damping
                            velocity.y = velocityY * damping
                            // Velocities are per 1/60 s. At deltaTime = 1/60, step equals
                            // pixelDensity.
                            val step = deltaTime * 60.0f * particle.pixelDensity
                            location.x = velocity.x * step + location.x
                            location.y = velocity.y * step + location.y
                            // lifespan counts down in ms.
                            particle.lifespan -= (1000 * deltaTime).toLong()
                            if (particle.lifespan <= 0L) {
                                var alpha = 0
                                if (particle.fadeOut) {
                                    // Fading removes 5 alpha per 1/60 s, so 255 fades out in 51
                                    // such frames, about 0.85 s. Without fadeOut, alpha drops
                                    // straight to 0.
                                    alpha = particle.alpha - (5 * deltaTime * 60.0f).toInt()
                                    if (alpha < 0) {
                                        alpha = 0
                                    }
                                }
                                particle.alpha = alpha
                            }
                            // Rotation resets to 0 once it reaches 360 instead of wrapping the
                            // excess.
                            particle.rotation = particle.rotationSpeed2D * deltaTime * 60.0f + particle.rotation
                            if (particle.rotation >= 360.0f) {
                                particle.rotation = 0.0f
                            }
                            // rotationWidth shrinks to below 0 and then restarts at the full
                            // width, one flip per cycle.
                            particle.rotationWidth -= Math.abs(particle.rotationSpeed3D) * deltaTime * 60.0f
                            val width = particle.width
                            if (particle.rotationWidth < 0.0f) {
                                particle.rotationWidth = width
                            }
                            // scaleX is 1 at rotationWidth = width, 0 at half the width and 1
                            // again at 0. This gives the 3D flip effect.
                            particle.scaleX = Math.abs(particle.rotationWidth / width - 0.5f) * 2
                            // Sets alpha as the top byte over the colour's RGB. Example: alpha 128
                            // with colour 0xFF112233 gives 0x80112233.
                            particle.alphaColor = (particle.alpha shl 24) or (particle.color and 0xffffff)
                            // Visibility uses the location truncated to whole pixels against the
                            // draw area's bounds.
                            particle.visible = drawArea.contains(location.x.toInt(), location.y.toInt())
                        }
                        G_2.v(particles, DeadParticleFilter)
                        val visibleParticles = particles.filter { it.visible }
                        // Each particle is drawn as a square, with width used for both sides.
                        visibleParticles.map { particle ->
                            val location = particle.location
                            RenderedParticle(
                                location.x,
                                location.y,
                                particle.width,
                                particle.width,
                                particle.alphaColor,
                                particle.rotation,
                                particle.scaleX,
                                particle.shape,
                                particle.alpha
                            )
                        }
                    }
                }
                (renderedState as SettableState).value = rendered.flatten()
                // Returns Unit; the frame's output is only what was written into renderedState and
                // the systems.
                Unit
            }
            else -> throw IllegalArgumentException("kind $kind")
        }
    }
}
