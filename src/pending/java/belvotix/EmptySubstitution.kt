/*
 * Maps every key to null, and the base class's isEmpty reports it as empty.
 */
package belvotix

class EmptySubstitution : TypeSubstitution() {
    override fun get(key: RefinableType): TypeProjection? = null

    override fun toString(): String = "Empty TypeSubstitution"
}
