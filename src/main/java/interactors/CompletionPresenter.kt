/*
 * Lets the interactors package name the core completion presenter type directly.
 */
package interactors

typealias CompletionPresenter = core.CompletionPresenter
