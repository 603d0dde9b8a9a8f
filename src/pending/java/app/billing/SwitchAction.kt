/*
 * Dispatches one of five actions by caseId, with each case casting target, first and second to the
 * types its branch needs. A caseId paired with the wrong objects therefore fails with
 * ClassCastException. Cases 2 and 4 return a built AdImpressionEvent.AdViewRender. Case 3 returns
 * whatever Log.a returns. Every other caseId records WorkManager progress and returns null.
 */
package app.billing

import androidx.work.Data
import androidx.work.Logger
import androidx.work.WorkInfo
import androidx.work.impl.model.WorkProgress
import androidx.work.impl.utils.WorkProgressUpdater
import com.appodeal.ads.I1_2
import com.appodeal.ads.K2_2
import com.appodeal.ads.O_2
import com.appodeal.ads.ShowError
import com.appodeal.ads.analytics.models.AdImpressionEvent
import com.appodeal.ads.analytics.models.GeneralAdImpressionParams
import com.appodeal.ads.f2_2
import com.appodeal.ads.k1_2
import com.appodeal.ads.r3_2
import com.appodeal.ads.segments.e_2
import com.appodeal.ads.utils.Log
import java.util.UUID

/**
 * Runs one of several captured actions, selected by [caseId].
 */
class SwitchAction(
    val target: Any,
    val first: Any,
    val second: Any,
    private val caseId: Int,
) : () -> Any? {
    override fun invoke(): Any? =
        when (caseId) {
            // Case 1 passes first, a possibly null second, null and an SdkShowError with a fixed
            // message to target.g.d, then returns null.
            1 -> {
                (target as K2_2).g.d(
                    first as f2_2,
                    second as I1_2?,
                    null,
                    ShowError.SdkShowError("Ad network onShow callback wasn't triggered"),
                )
                null
            }
            2 -> {
                val req = target as f2_2
                val obj = first as I1_2
                val seg = second as e_2
                val type = req.h()
                // Case 2 builds the params from req.h(), k1_2.b on that type and req, the
                // segment's a as a string, and three fields of obj.c. A null k becomes an empty
                // string.
                AdImpressionEvent.AdViewRender(
                    GeneralAdImpressionParams(
                        type,
                        k1_2.b(type, req),
                        seg.a.toString(),
                        obj.c.d,
                        obj.c.k.orEmpty(),
                        obj.c.f,
                    ),
                )
            }
            // Case 3 passes the three fields to Log.a as strings, in the order target, first,
            // second.
            3 -> Log.a(
                target as String,
                first as String,
                second as String,
            )
            4 -> {
                val container = target as O_2
                val unit = first as r3_2
                val seg = second as e_2
                val type = container.h()
                // Case 4 has the same shape as case 2, but its second parameter comes from
                // container.g() instead of k1_2.b.
                AdImpressionEvent.AdViewRender(
                    GeneralAdImpressionParams(
                        type,
                        container.g(),
                        seg.a.toString(),
                        unit.c.d,
                        unit.c.k.orEmpty(),
                        unit.c.f,
                    ),
                )
            }
            else -> {
                // Every caseId outside 1 to 4, including 0, lands here and treats the fields as a
                // WorkProgressUpdater, a work UUID and a progress Data.
                val wm = target as WorkProgressUpdater
                val id = first as UUID
                val idStr = id.toString()
                val progress = second as Data
                Logger.get().debug(WorkProgressUpdater.TAG, "Updating progress for $id ($progress)")
                val db = wm.mWorkDatabase
                // The read and the insert share one transaction. endTransaction in finally commits
                // only if setTransactionSuccessful was reached.
                db.beginTransaction()
                try {
                    // A missing work spec raises IllegalStateException through error(). The catch
                    // logs and rethrows it, so nothing is committed.
                    val workSpec = db.workSpecDao().getWorkSpec(idStr)
                        ?: error("Calls to setProgressAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.")
                    // Progress is stored only for RUNNING work. Any other state only logs a
                    // warning, yet the transaction is still marked successful.
                    if (workSpec.state == WorkInfo.State.RUNNING) {
                        db.workProgressDao().insert(WorkProgress(idStr, progress))
                    } else {
                        Logger.get().warning(WorkProgressUpdater.TAG, "Ignoring setProgressAsync(...). WorkSpec ($idStr) is not in a RUNNING state.")
                    }
                    db.setTransactionSuccessful()
                } catch (th: Throwable) {
                    Logger.get().error(WorkProgressUpdater.TAG, "Error updating Worker progress", th)
                    // Rethrowing passes the failure to the caller after logging, and finally still
                    // ends the transaction.
                    throw th
                } finally {
                    db.endTransaction()
                }
                null
            }
        }
}
