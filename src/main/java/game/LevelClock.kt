package game

/** Counts of the game's levels. */
class LevelClock
