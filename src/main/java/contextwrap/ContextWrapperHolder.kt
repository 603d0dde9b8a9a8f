/*
 * Lets contextwrap code use app.context.ContextWrapperHolder, type parameter T included.
 */
package contextwrap

typealias ContextWrapperHolder<T> = app.context.ContextWrapperHolder<T>
