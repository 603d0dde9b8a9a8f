// Stand-in for Play services' Task API (not served): a task completes once, with a result or an
// exception, and hands it to the listeners added before or after; Tasks and TaskCompletionSource
// make tasks.
package com.google.android.gms.tasks

fun interface OnCompleteListener<T> {
    fun onComplete(task: Task<T>)
}

fun interface OnSuccessListener<T> {
    fun onSuccess(result: T)
}

fun interface OnFailureListener {
    fun onFailure(exception: Exception)
}

class Task<T> internal constructor() {
    /** A task that is already complete with [result]. */
    constructor(result: T) : this() { complete(result, null) }

    private var complete = false
    private var value: T? = null
    private val listeners = mutableListOf<(Task<T>) -> Unit>()

    var exception: Exception? = null
        private set

    val isSuccessful: Boolean get() = complete && exception == null

    @Suppress("UNCHECKED_CAST")
    val result: T
        get() {
            check(complete) { "Task is not yet complete" }
            // Play services wraps the failure in RuntimeExecutionException; this stub throws a
            // plain RuntimeException.
            exception?.let { throw RuntimeException(it) }
            return value as T
        }

    internal fun complete(result: T?, failure: Exception?): Boolean {
        if (complete) return false
        complete = true
        value = result
        exception = failure
        // Listeners run at once on the thread that completes the task, unlike Play services, which
        // runs listeners added without an executor on the main thread.
        listeners.toList().also { listeners.clear() }.forEach { it(this) }
        return true
    }

    private fun whenComplete(listener: (Task<T>) -> Unit): Task<T> = also {
        if (complete) listener(it) else listeners += listener
    }

    @Suppress("UNCHECKED_CAST")
    fun addOnCompleteListener(listener: OnCompleteListener<in T>): Task<T> =
        whenComplete { (listener as OnCompleteListener<T>).onComplete(it) }

    fun addOnSuccessListener(listener: OnSuccessListener<in T>): Task<T> =
        whenComplete { if (it.isSuccessful) listener.onSuccess(it.result) }

    fun addOnFailureListener(listener: OnFailureListener): Task<T> =
        whenComplete { task -> task.exception?.let(listener::onFailure) }
}

class TaskCompletionSource<T> {
    val task = Task<T>()

    fun trySetResult(result: T): Boolean = task.complete(result, null)
}

object Tasks {
    @JvmStatic fun <T> forResult(result: T): Task<T> = Task(result)

    @JvmStatic fun <T> forException(exception: Exception): Task<T> = Task<T>().also { it.complete(null, exception) }
}
