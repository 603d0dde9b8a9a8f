/*
 * Forwards emptiness, lookups, annotation filtering and top-level type preparation to the wrapped
 * substitution; isApproximationAllowed and isCapturingAllowed are not forwarded, so they keep the
 * base class's false.
 */
package belvotix

import annotations.AnnotationList

class DelegatingSubstitution(delegate: TypeSubstitution) : TypeSubstitution() {
    @JvmField
    val delegate = delegate

    override val isEmpty: Boolean get() = delegate.isEmpty
    override fun get(key: RefinableType): TypeProjection? = delegate[key]
    override fun filterAnnotations(annotations: AnnotationList): AnnotationList = delegate.filterAnnotations(annotations)
    override fun prepareTopLevelType(topLevelType: RefinableType, position: TypePosition): RefinableType =
        delegate.prepareTopLevelType(topLevelType, position)
}
