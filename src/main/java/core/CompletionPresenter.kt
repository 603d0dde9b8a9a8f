/*
 * Exposes app.ads.CompletionPresenter in core; it is the same type.
 */
package core

typealias CompletionPresenter = app.ads.CompletionPresenter
