/*
 * Lets this package use menu.Difficulty under the name Difficulty.
 */
package app.util2

typealias Difficulty = menu.Difficulty
