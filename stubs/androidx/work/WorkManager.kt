// Stand-in for androidx.work (WorkManager, not served for the JVM): one-time requests with tags, an
// initial delay and input data. The enqueued worker is built by reflection and run on the main
// looper once its delay has passed, unless its tag was cancelled first.
package androidx.work

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.util.concurrent.TimeUnit

class Data internal constructor(private val values: Map<String, Any?>) {
    fun getString(key: String): String? = values[key] as? String
}

/**
 * Any value type is accepted here, whereas WorkManager's workDataOf throws for types that Data
 * cannot hold.
 */
fun workDataOf(vararg pairs: Pair<String, Any?>): Data = Data(mapOf(*pairs))

class WorkerParameters internal constructor(val inputData: Data)

abstract class Worker(val applicationContext: Context, private val parameters: WorkerParameters) {
    val inputData: Data get() = parameters.inputData

    abstract fun doWork(): Result

    class Result private constructor() {
        companion object {
            @JvmStatic fun success() = Result()
        }
    }
}

class OneTimeWorkRequest internal constructor(
    internal val workerClass: Class<out Worker>,
    internal val delayMillis: Long,
    internal val tags: Set<String>,
    internal val inputData: Data,
) {
    class Builder(private val workerClass: Class<out Worker>) {
        private var delayMillis = 0L
        private val tags = mutableSetOf<String>()
        private var inputData = Data(emptyMap())

        fun setInitialDelay(duration: Long, timeUnit: TimeUnit) = apply { delayMillis = timeUnit.toMillis(duration) }

        fun addTag(tag: String) = apply { tags += tag }

        fun setInputData(inputData: Data) = apply { this.inputData = inputData }

        fun build() = OneTimeWorkRequest(workerClass, delayMillis, tags.toSet(), inputData)
    }
}

inline fun <reified W : Worker> OneTimeWorkRequestBuilder() = OneTimeWorkRequest.Builder(W::class.java)

class WorkManager private constructor(private val context: Context) {
    private val handler = Handler(Looper.getMainLooper())
    private val pending = mutableMapOf<Runnable, Set<String>>()

    // Pending work lives only in this in-memory map and is lost with the process, unlike
    // WorkManager, which persists enqueued work. Here enqueue returns nothing rather than an
    // Operation.
    fun enqueue(request: OneTimeWorkRequest) {
        val run = object : Runnable {
            override fun run() {
                pending.remove(this)
                request.workerClass.getConstructor(Context::class.java, WorkerParameters::class.java)
                    .newInstance(context, WorkerParameters(request.inputData))
                    .doWork()
            }
        }
        pending[run] = request.tags
        handler.postDelayed(run, request.delayMillis)
    }

    fun cancelAllWorkByTag(tag: String) {
        pending.filterValues { tag in it }.keys.forEach {
            handler.removeCallbacks(it)
            pending.remove(it)
        }
    }

    companion object {
        private var instance: WorkManager? = null

        /** The application's WorkManager. */
        @JvmStatic fun getInstance(context: Context): WorkManager =
            instance?.takeIf { it.context === context.applicationContext }
                ?: WorkManager(context.applicationContext).also { instance = it }
    }
}
