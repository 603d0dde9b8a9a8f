/*
 * Lets app.game code, such as GameViewModelActions, name the game2 view model directly.
 */
package app.game

typealias GameViewModel = game2.GameViewModel
