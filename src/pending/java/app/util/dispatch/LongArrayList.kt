/*
 * A growable list of primitive longs, backed by an array plus a separate size. Only the first size
 * slots count. add doubles the capacity when full, addIfAbsent does a linear contains scan before
 * appending, and removeAt shifts later elements left. The default capacity is 32 slots.
 */
package app.util.dispatch

class LongArrayList {

    lateinit var values : LongArray

    @JvmField
    var size = 0

    constructor() {
        values = LongArray(32)
    }

    constructor(initialCapacity: Int) {
        values = LongArray(initialCapacity)
    }

    fun add(value: Long) {
        if(size == values.size) {
            // coerceAtLeast(1) lets a list made with capacity 0 grow, since 0 doubled would stay
            // 0.
            values = values.copyOf((size * 2).coerceAtLeast(1))
        }
        values[size++] = value
    }

    fun addIfAbsent(value: Long) {
        if(!contains(value)) {
            var i : Int = size
            if (i >= values.size) {
                // Grows to the larger of one extra slot or double the capacity; from 32 full slots
                // this gives 64.
                values = values.copyOf((i + 1).coerceAtLeast(values.size * 2))
            }
            values[i] = value
            // i starts equal to size, so this branch always runs and size grows by one.
            if (i >= size) {
                i += 1
                size = i
            }
        }
    }

    @Suppress("ReplaceManualRangeWithIndicesCalls")
    fun contains(value: Long): Boolean {
        for (i in 0 until size) {
            if (values[i] == value) {
                return true
            }
        }
        return false
    }

    operator fun get(index: Int): Long {
        // The bound is size, not capacity, so unused slots past size are rejected.
        if (index < 0 || index >= size) {
            throw IndexOutOfBoundsException("Invalid index $index, size is $size")
        }
        return values[index]
    }

    fun removeAt(index: Int) {
        // An index at or past size is ignored. After the shift, the old last slot keeps a stale
        // copy that lies outside size.
        if (index < size) {
            val last = size - 1
            for (i in index until last) {
                values[i] = values[i + 1]
            }
            size--
        }
    }
}
