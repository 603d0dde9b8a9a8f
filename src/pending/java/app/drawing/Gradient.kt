/*
 * A gradient node holding a label, start and end points, two radii, an angle, and color and
 * position lists, compared and hashed by value over all of these; iterating it hands the node to a
 * NodeIterator.
 */
package app.drawing

import com.mbridge.msdk.video.bt.component.HashHelper

import hashing.HashUtils

class Gradient(
    val label: String,
    val startX: Float,
    val startY: Float,
    val endX: Float,
    val endY: Float,
    val radius: Float,
    val innerRadius: Float,
    val angle: Float,
    val colors: List<*>,
    val positions: List<*>
): VectorNode(), Iterable<VectorNode> {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Uses is rather than an exact class test, so a subclass instance can pass this check.
        if (other == null || other !is Gradient) return false

        if (label != other.label) return false

        return startX == other.startX &&
                startY == other.startY &&
                endX == other.endX &&
                endY == other.endY &&
                radius == other.radius &&
                innerRadius == other.innerRadius &&
                angle == other.angle &&
                colors == other.colors &&
                positions == other.positions
    }

    /**
     * Folds the fields with multiplier 31 in the same order that equals compares them, with angle
     * folded before the colors list is hashed in; the positions hash is added last without a
     * further multiply.
     */
    override fun hashCode(): Int {
        var result = label.hashCode() * 31
        result = HashUtils.hashFloat(startX, result, 31)
        result = HashUtils.hashFloat(startY, result, 31)
        result = HashUtils.hashFloat(endX, result, 31)
        result = HashUtils.hashFloat(endY, result, 31)
        result = HashUtils.hashFloat(radius, result, 31)
        result = HashUtils.hashFloat(innerRadius, result, 31)
        result = HashHelper.hashList(HashUtils.hashFloat(angle, result, 31), 31, colors)
        return positions.hashCode() + result
    }

    override fun iterator(): Iterator<VectorNode> {
        return NodeIterator(this)
    }

}
