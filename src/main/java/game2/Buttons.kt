package game2

/** The restart button: a rewarded restart of the level from its first snapshot. */
object HintItem : GameButton

/** The store button. */
object StoreButton : GameButton

/** Kotlin's named copy for the Java button items: they rebuild through their constructors. */
fun AddFlask.copy(amountExtra: Int = this.amountExtra, rewarded: Int = this.rewarded, used: Int = this.used) =
    AddFlask(amountExtra, rewarded, used)

/**
 * Defaults read the receiver, so copy(used = 2) changes only used.
 */
fun Undo.copy(amountExtra: Int = this.amountExtra, rewarded: Int = this.rewarded, used: Int = this.used) =
    Undo(amountExtra, rewarded, used)

/**
 * ReverseWater works the same way, and also keeps isActive unless it is given.
 */
fun ReverseWater.copy(
    amountExtra: Int = this.amountExtra,
    rewarded: Int = this.rewarded,
    used: Int = this.used,
    isActive: Boolean = this.isActive,
) = ReverseWater(amountExtra, rewarded, used, isActive)
