// Stand-in for kotlinx.coroutines' StateFlowImpl under its R8 name: a MutableStateFlow whose
// compare-and-set is called e.
package Fb

import kotlinx.coroutines.flow.MutableStateFlow

class Z_2<T>(initial: T) : MutableStateFlow<T> by MutableStateFlow(initial) {
    fun e(expect: T, update: T): Boolean = compareAndSet(expect, update)
}
