/*
 * Runs one of several no-argument callbacks, picked by kind, each casting the captured value to
 * what it needs. Kinds 1 and 7 build serial descriptors and pass UnaryActions callbacks (kinds 2
 * and 4) that fill in elements and annotations. Kind 6 hashes a descriptor, kind 2 resolves a lazy
 * reference, and kinds 4 and 5 wrap overlay and popup sources. Kind 9 enqueues a work continuation
 * into the database and schedules it. Any other kind cancels pending jobs, deletes stored work and
 * reschedules.
 */
package app.bootstrap

import android.app.job.JobScheduler
import android.os.Build
import app.ads.CompletionPresenter
import app.ads.LevelCompletedEvent
import app.ads.Overlay
import app.ads.OverlaySource
import app.ads.Popup
import app.ads.PopupSource
import app.descriptorfactory.DescriptorFactory
import app.descriptors.ContextualDescriptor
import app.descriptors.Descriptor
import app.descriptors.DescriptorImpl
import app.descriptors.PolyKind
import app.descriptors.StructureKinds
import app.enqueue.ContentUriChecks
import app.game.GameUiState
import app.game.GameViewModel
import app.game.GameViewModelActions
import app.jobs.NamespacedJobs
import app.jobs.SystemJobs
import app.reflection.LazyReference
import app.serialhelpers.DescriptorHashing
import app.serializers.PolymorphicTypeSerializer
import app.serializers.SingletonSerializer
import app.workmanager.ContinuationChain
import app.workmanager.WorkManagerCore
import app.workmanager.WorkSchedulers
import app.workutils.EnqueueRunner
import com.facebook.appevents.g_2
import plus.yeti.watersort.android.MainActivity

// No-argument callbacks; kind selects which body runs on the captured value.
class NullaryActions(val captured: Any?, val kind: Int) : Function0<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? = when (kind) {
        // The polymorphic descriptor has no type parameters. Its "type" and "value" elements come
        // from UnaryActions kind 2, and the result is wrapped with the serializer's baseClass as a
        // ContextualDescriptor.
        1 -> {
            val serializer = captured as PolymorphicTypeSerializer
            val descriptor = DescriptorFactory.build(
                "kotlinx.serialization.Polymorphic",
                PolyKind.instance,
                arrayOf<Descriptor>(),
                UnaryActions(serializer, 2)
            )
            val baseClass = serializer.baseClass
            ContextualDescriptor(descriptor, baseClass)
        }
        // Only index 0 of the captured list is resolved, so an empty list throws
        // IndexOutOfBoundsException.
        2 -> ((captured as ArrayList<*>)[0] as LazyReference).resolve()
        4 -> Overlay(captured as OverlaySource)
        5 -> Popup(captured as PopupSource)
        6 -> {
            val descriptor = captured as DescriptorImpl
            // The hash is built from the descriptor together with its type-parameter descriptors.
            DescriptorHashing.hashOf(descriptor, descriptor.typeParameterDescriptors)
        }
        // The "kotlin.Unit" descriptor has no elements; UnaryActions kind 4 only copies the
        // singleton serializer's annotations onto it.
        7 -> DescriptorFactory.build(
            "kotlin.Unit",
            StructureKinds.singleton,
            arrayOf<Descriptor>(),
            UnaryActions(captured as SingletonSerializer, 4)
        )
        9 -> {
            val continuation = captured as ContinuationChain
            // The cycle check runs on a fresh set before any database call, so a cyclic
            // continuation throws without anything being written.
            if (ContinuationChain.hasCycles(continuation, HashSet())) {
                throw IllegalStateException("WorkContinuation has cycles ($continuation)")
            }
            val workManager = continuation.workManager
            val database = workManager.database
            val configuration = workManager.configuration
            // The finally makes k() run after c() even when the content-URI check or addToDatabase
            // throws; p() is reached only when both succeed.
            database.c()
            val needsScheduling: Boolean
            try {
                ContentUriChecks.check(database, configuration, continuation)
                needsScheduling = EnqueueRunner.addToDatabase(continuation)
                database.p()
            } finally {
                database.k()
            }
            // Scheduling happens only when addToDatabase returned true, and only after the finally
            // block has run.
            if (needsScheduling) {
                WorkSchedulers.schedule(configuration, workManager.database, workManager.schedulers)
            }
            Unit
        }
        else -> {
            // Cancels every scheduled job and clears all stored work.
            val workManager = captured as WorkManagerCore
            val sdkInt = Build.VERSION.SDK_INT
            val context = workManager.context
            // On API 34 and above, jobs in the namespaced scheduler are cancelled first, then the
            // system JobScheduler is checked too.
            if (sdkInt >= 34) {
                NamespacedJobs.scheduler(context).cancelAll()
            }
            // The cast is nullable, so a missing service is passed on to pendingJobs as null; a
            // null or empty job list skips the cancel loop.
            val jobScheduler = context.getSystemService("jobscheduler") as JobScheduler?
            val jobs = SystemJobs.pendingJobs(context, jobScheduler)
            if (jobs != null && !jobs.isEmpty()) {
                for (info in jobs) {
                    SystemJobs.cancelJob(jobScheduler, info.id)
                }
            }
            val database = workManager.database
            val dao = database.u()
            val daoDatabase = dao.database
            daoDatabase.b()
            val statement = dao.deleteAllStatement
            val compiled = statement.acquire()
            // The outer finally returns the compiled statement even when the delete throws, and
            // the inner finally pairs k() with c().
            try {
                daoDatabase.c()
                try {
                    compiled.executeUpdateDelete()
                    daoDatabase.p()
                } finally {
                    daoDatabase.k()
                }
            } finally {
                statement.release(compiled)
            }
            // Schedulers are run with no condition once the delete has completed.
            WorkSchedulers.schedule(workManager.configuration, database, workManager.schedulers)
            Unit
        }
    }
}
