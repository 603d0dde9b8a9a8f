/*
 * Resumes a suspended coroutine from whichever callback fires. A consent update gives a successful
 * Unit result, a consent error gives a failure built from that error, and the Yandex
 * initialization callback gives plain Unit.
 */
package com.appodeal.ads.regulator.usecases

import com.appodeal.ads.ext.asFailure
import com.appodeal.ads.ext.asSuccess
import com.appodeal.consent.ConsentInfoUpdateCallback
import com.appodeal.consent.ConsentManagerError
import com.yandex.mobile.ads.common.InitializationListener
import kotlinx.coroutines.CancellableContinuation

internal class ConsentUpdateListener(private val continuation: CancellableContinuation<Any?>) :
    ConsentInfoUpdateCallback,
    InitializationListener {

    override fun onUpdated() {
        val result = Result.success(Unit.asSuccess())
        continuation.resumeWith(result)
    }

    override fun onFailed(error: ConsentManagerError) {
        // The error is passed as a value rather than thrown, so the awaiting code receives it as a
        // failed Result.
        val result = Result.success<Result<Unit>>(error.asFailure())
        continuation.resumeWith(result)
    }

    override fun onInitializationCompleted() {
        val result = Result.success(Unit)
        continuation.resumeWith(result)
    }
}
