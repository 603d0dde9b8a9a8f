package ui.particles

import session.DatabaseSession
import state.StateHolder
import model.Particle
import shapes.CircleShape
import shapes.SquareShape
import android.content.res.Configuration
import android.graphics.Rect
import com.appodeal.ads.adapters.yandex.native_ad.c_2
import graphics.FloatMath
import events.ViewEvent
import io.sentry.config.a_2
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda
import offsets.OffsetUtils
import sizes.SizeUtils
import layout.MeasuredSize

/**
 * caseIndex chooses how a value is handled: 0 for a measured size, 1 for a draw event, and any
 * other value for a configuration.
 */
class ParticleDrawHandler(
    private val valueState: StateHolder<Any>,
    private val caseIndex: Int,
) : Lambda<Unit>(1), Function1<Any, Unit> {

    override fun invoke(value: Any) {
        when (caseIndex) {
            0 -> {
                val l = value as MeasuredSize

                valueState.value = Rect(
                    /* left = */ 0,
                    /* top = */ 0,
                    /* right = */ (l.packedSize() shr 32).toInt(),
                    /* bottom = */ (l.packedSize() and 0xffffffffL).toInt()
                )
                return
            }
            1 -> {
                val d = value as ViewEvent

                val particles = valueState.value as Iterable<Particle>
                particles.forEach { a ->
                    val m = d.session()
                    val l = m.currentSize()
                    // Each particle's rotation and scale stay inside this save/restore pair, so
                    // they do not add up across particles.
                    m.canvas().save()

                    val length = a.rotation
                    val center = a_2.e(
                        a.x + a.width / 2f,
                        a.y + a.height / 2f
                    )

                    val n = (m.transform as c_2)

                    val h = n.b as DatabaseSession
                    // Rotates about the particle's center by moving the origin to the center,
                    // rotating, and moving back.
                    h.canvas().run {
                        translate(OffsetUtils.getX(center), OffsetUtils.getY(center))
                        rotate(length)
                        translate(-OffsetUtils.getX(center), -OffsetUtils.getY(center))
                    }

                    // Scales only horizontally, about the top-center point of the particle.
                    n.r(a.scaleX, 1f, a_2.e(a.x + a.width / 2f, a.y))

                    if (a.shape == CircleShape) d.drawCircle(
                        color = FloatMath.colorOf(a.color),
                        radius = a.width / 2f,
                        center = a_2.e(a.x + a.width / 2f, a.y + a.width / 2f)
                    ) else if (a.shape == SquareShape) d.drawRect(
                        color = FloatMath.colorOf(a.color),
                        topLeft = a_2.e(a.x, a.y),
                        size = SizeUtils.packSize(a.width, a.height)
                    )

                    m.canvas().restore()
                    // Puts back the size saved before this particle was drawn.
                    m.updateSize(l)
                }
                return
            }
            else -> {
                val configuration = value as Configuration
                // Stores a copy rather than the Configuration instance that was passed in.
                val newConfig = Configuration(configuration)
                valueState.value = newConfig
                return
            }
        }
    }

}
