/*
 * Wraps an Android Context so one object can act as a runnable task, a lazily computed value and a
 * factory for open helpers. run chooses setUp when id is 0 and refresh for any other id, get
 * builds BuildInfo from the context, and createOpenHelper checks the configuration before building
 * a NoBackupOpenHelper on the same context.
 */
package io.bidmachine

import android.content.Context

import dbcallback.OpenHelperCallback
import dbconfig.OpenHelperConfiguration
import dbhelper.NoBackupOpenHelper
import io.bidmachine.utils.ThrowableRunnable
import io.bidmachine.utils.lazy.LazyValue
import sqlite.OpenHelper
import sqlite.OpenHelperFactory

/**
 * Context-bound tasks and factories; [id] selects the task run by [run].
 */
class ContextTaskRunner(val value: Context, val id: Int) : ThrowableRunnable, LazyValue, OpenHelperFactory {

    @Suppress("NOTHING_TO_INLINE", "CAST_NEVER_SUCCEEDS")
    override fun run() {
        when (id) {
            0 -> ContextTasks.setUp(value)
            else -> ContextTasks.refresh(value)
        }
    }

    @Suppress("NOTHING_TO_INLINE", "CAST_NEVER_SUCCEEDS")
    override fun get(): Any? {
        return BuildInfo.fromContext(value)
    }

    @Suppress("NOTHING_TO_INLINE")
    override fun createOpenHelper(configuration: OpenHelperConfiguration): OpenHelper {
        // A missing callback throws before the name is looked at, so a configuration lacking both
        // reports the callback. A null or empty name is then rejected the same way.
        val callback = configuration.callback as OpenHelperCallback? ?: run {
            throw IllegalArgumentException(
                "Must set a callback to create the configuration."
            )
        }
        val name = configuration.name as String?
        if (name == null || name.isEmpty()) {
            throw IllegalArgumentException(
                "Must set a non-null database name to a configuration that uses the " +
                        "no backup directory."
            )
        }
        OpenHelperConfiguration(value, name, callback, true, true)
        return NoBackupOpenHelper(
            value,
            name,
            callback, true, true
        )
    }

}
