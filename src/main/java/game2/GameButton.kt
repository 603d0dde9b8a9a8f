package game2

/** A button of the game screen: a booster, the menu or the hint. */
interface GameButton
