/*
 * Caches the float values of a forward matrix and of its inverse. A transform callback writes into
 * an android Matrix, and FloatMath copies that Matrix into reused arrays. getMatrix reruns the
 * transform only while matrixDirty is set. getInverseMatrix calls getMatrix first and then inverts
 * the result, only while inverseDirty is set. invalidate sets both flags so the next read
 * recomputes.
 */
package media

import android.graphics.Matrix
import graphics.FloatMath
import platform.MatrixInversion

class MatrixCache {
    var lastMatrix: Matrix? = null
    var matrixValues: FloatArray? = null
    var inverseValues: FloatArray? = null

    var cachedMatrix: Matrix? = null
    var transform: ((Any?, Matrix) -> Unit)? = null
    var matrixDirty: Boolean = false
    var inverseDirty: Boolean = false
    var inverseValid: Boolean = false

    /**
     * Here transform stays null and all three flags stay false, so getMatrix returns its new array
     * without running a transform and getInverseMatrix returns null until invalidate is called.
     */
    constructor() {

    }

    constructor(transform: (Any?, Matrix) -> Unit) {
        this.transform = transform
        matrixDirty = true
        inverseDirty = true
        inverseValid = true
    }

    fun getInverseMatrix(forShapeInLocalSpace: Any?): FloatArray? {
        val inverse = inverseValues
            ?: FloatMath.newMatrix().also { inverseValues = it }
        if (inverseDirty) {
            val forward = getMatrix(forShapeInLocalSpace)
            // invertTo's result decides later returns: when it reports failure, this and every
            // later call return null until invalidate forces a new attempt.
            inverseValid = MatrixInversion.invertTo(forward, inverse)
            inverseDirty = false
        }
        if (inverseValid) return inverse
        return null
    }

    fun getMatrix(forShapeInLocalSpace: Any?): FloatArray {
        val values = matrixValues
            ?: FloatMath.newMatrix().also { matrixValues = it }
        if (!matrixDirty) return values

        val workMatrix = cachedMatrix
            ?: Matrix().also { cachedMatrix = it }
        transform!!(forShapeInLocalSpace, workMatrix)

        val previousSnapshot = lastMatrix
        // When the transform gives a matrix equal to the last snapshot, the copy is skipped,
        // because values already hold the same contents.
        if (previousSnapshot == null || workMatrix != previousSnapshot) {
            FloatMath.setFrom(workMatrix, values)
            // Swap the two matrices so the next call compares against this one
            lastMatrix = cachedMatrix
            // On the first pass previousSnapshot is null, so cachedMatrix becomes null and the
            // next recompute allocates a second Matrix; after that the two instances alternate.
            cachedMatrix = previousSnapshot
        }

        matrixDirty = false
        return values
    }

    fun invalidate() {
        matrixDirty = true
        inverseDirty = true
    }
}
