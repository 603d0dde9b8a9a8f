/*
 * Describes a pour: source and target flask ids, color, amount.
 */
package game2

data class OverFlow(
    val flaskIdFrom: String,
    val flaskIdTo: String,
    val color: Int,
    val amount: Int
)
