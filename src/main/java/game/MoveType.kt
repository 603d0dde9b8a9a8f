package game

/** Sounds the game plays for its moves. */
enum class MoveType { ReverseWater, Undo, Pour, LevelCompleted }
