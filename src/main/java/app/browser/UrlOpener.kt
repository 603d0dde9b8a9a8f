/*
 * Exposes the game's OpenUrlUseCase to the browser package as UrlOpener.
 */
package app.browser

typealias UrlOpener = game.OpenUrlUseCase
