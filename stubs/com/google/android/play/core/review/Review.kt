// Stand-in for Play Core's in-app review (not served), under the R8 names the game calls: e_2 the
// review service client, c_2 the ReviewManager, a_2 the ReviewException. The Play Store's review
// service is taken as present, so a request gets its ReviewInfo and the launched flow completes.
package com.google.android.play.core.review

import android.app.Activity
import android.content.Context
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import playlog.PlayCoreLogger
import playservice.ServiceConnector

/** What the review service returns for one review flow. */
class ReviewInfo internal constructor()

/** The review service client: a the connection to the service (null without the Play Store), b the package asking. */
class e_2(context: Context) {
    @JvmField val a: ServiceConnector? = ServiceConnector()
    @JvmField val b: String = context.packageName

    companion object {
        @JvmField val c = PlayCoreLogger("ReviewService")
    }
}

/** The review manager over client a; a(activity, info) launches the review flow. */
class c_2(@JvmField val a: e_2) {
    /** Shows the review flow over the activity; the task completes when the flow is closed. */
    fun a(activity: Activity?, reviewInfo: ReviewInfo): Task<Any?> = Tasks.forResult(null)
}

/** A failed review request. */
class a_2(status: Status) : Exception("${status.statusCode}: ${status.statusMessage}")
