/*
 * A store event that asks for a dialog for the given difficulty.
 */
package app.store

import app.items.Difficulty

data class ShowDifficultyDialog(val difficulty: Difficulty): StoreEvent
