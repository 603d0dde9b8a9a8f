/*
 * Names a Compose MutableState that holds any value, null included.
 */
package app.state

typealias SettableState = androidx.compose.runtime.MutableState<Any?>
