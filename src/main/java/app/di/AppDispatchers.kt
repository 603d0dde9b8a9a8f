package app.di

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** The dispatcher of background work. */
object AppDispatchers {
    /**
     * Dispatchers.Default is sized to the CPU cores, so blocking calls here hold up other work.
     */
    val default: CoroutineDispatcher = Dispatchers.Default
}

/** Makes a coroutine scope that outlives a failed child. */
object CoroutineScopes {
    /**
     * Each call makes a new, independent scope; cancelling one leaves the others running.
     */
    fun create(dispatcher: CoroutineDispatcher): CoroutineScope = CoroutineScope(SupervisorJob() + dispatcher)
}
