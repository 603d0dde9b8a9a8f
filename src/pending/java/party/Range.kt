/*
 * A Position given as a min and max Value, printed as between(min, max).
 */
package party

import position.Position

data class Range(
    val min: Value,
    val max: Value,
) : Position() {

    override fun toString(): String = "between(min=$min, max=$max)"
}
