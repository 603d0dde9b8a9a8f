// Stand-in mapping R8 member names that the menu's click handler calls (MutableStateFlow.compareAndSet) onto the real API.
package app.menu

import kotlinx.coroutines.flow.MutableStateFlow

/** `e(expect, update)`: MutableStateFlow.compareAndSet. */
fun <T> MutableStateFlow<T>.e(expect: T, update: T) = compareAndSet(expect, update)
