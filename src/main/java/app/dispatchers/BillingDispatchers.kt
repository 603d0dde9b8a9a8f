package app.dispatchers

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** Where billing work runs: IO for the client calls, scopes for the billing client and the settings. */
object BillingDispatchers {
    val IO = Dispatchers.IO
    val billing: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Main dispatcher: work launched here runs on the UI thread, so blocking calls must switch to
     * IO.
     */
    val repository: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
}
