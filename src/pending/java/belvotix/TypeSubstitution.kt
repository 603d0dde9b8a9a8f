/*
 * Base for type substitutions: subclasses implement get, which returns a projection for a type or
 * null. Annotation filtering and top-level preparation return their input unchanged by default.
 * Unless overridden, isEmpty holds only for EmptySubstitution. Each read of substitutor creates a
 * new TypeSubstitutor.
 */
package belvotix

import annotations.AnnotationList

abstract class TypeSubstitution {
    open val isEmpty: Boolean get() = this is EmptySubstitution

    open val isApproximationAllowed: Boolean get() = false
    open val isCapturingAllowed: Boolean get() = false

    abstract operator fun get(key: RefinableType): TypeProjection?
    open fun filterAnnotations(annotations: AnnotationList): AnnotationList = annotations
    open fun prepareTopLevelType(topLevelType: RefinableType, position: TypePosition): RefinableType = topLevelType

    /**
     * Returns a new TypeSubstitutor that uses this TypeSubstitution for substitution.
     */
    val substitutor: TypeSubstitutor
        get() = TypeSubstitutor.create(this)

    companion object {
        @JvmField
        val EMPTY: EmptySubstitution = EmptySubstitution()
    }
}
