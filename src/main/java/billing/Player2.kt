package billing

/** The booster charges that purchases add: extra flasks, reverse-water and undo charges. */
data class Player2(val extraFlasks: Int, val extraReverseWater: Int, val extraUndo: Int)
