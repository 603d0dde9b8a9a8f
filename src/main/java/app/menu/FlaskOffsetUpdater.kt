/*
 * Callback that stores a flask's offset into firstOffset or secondOffset when flaskId matches the
 * corresponding id in flaskIds. A null flaskIds matches nothing, and an id equal to both entries
 * updates both.
 */
package app.menu

import android.graphics.PointF
import game.FlaskOffset
import kotlin.jvm.internal.Ref

class FlaskOffsetUpdater(
    @JvmField val flaskIds: FlaskOffset?,
    @JvmField val firstOffset: Ref.ObjectRef<PointF>,
    @JvmField val secondOffset: Ref.ObjectRef<PointF>
) : Function2<String, PointF, Unit> {
    override fun invoke(flaskId: String, offset: PointF) {
        if (flaskId == flaskIds?.firstFlaskId) {
            firstOffset.element = offset
        }
        if (flaskId == flaskIds?.secondFlaskId) {
            secondOffset.element = offset
        }
    }
}
