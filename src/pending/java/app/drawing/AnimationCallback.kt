/*
 * Acts as a one-argument callback whose kind picks the action. Kind 0 marks the holder dirty and
 * runs its invalidate callback. Any other kind draws the holder's root group into the event's draw
 * context, using the viewport width and height.
 */
package app.drawing

import com.appodeal.ads.adapters.yandex.native_ad.DrawTransform

import events.ViewEvent

class AnimationCallback(
    @JvmField val holder: VectorState,
    @JvmField val kind: Int,
) : Function1<Any?, Unit> {
    override fun invoke(event: Any?) {
        when (kind) {
            0 -> {
                event as ImpressionEvent?
                holder.isDirty = true
                (holder.invalidateCallback as Function0<*>).invoke()
            }
            else -> {
                event as ViewEvent

                with(holder) {
                    val group = this.root
                    val width = this.viewportWidth
                    val height = this.viewportHeight
                    val layer = event.drawContext()
                    val saveCount = layer.size()

                    // Canvas state and layer size are saved first and restored in finally, so a
                    // throw while drawing still leaves the layer as it was found.
                    layer.canvas().save()
                    try {
                        (layer.transform as DrawTransform).rotateAround(width, height, 0L)
                        group.draw(event)
                    } finally {
                        layer.canvas().restore()
                        layer.setSize(saveCount)
                    }
                }
            }
        }
    }

}
