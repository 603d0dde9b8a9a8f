/*
 * Wraps a UMP consent form: prepare suspends while the form loads on the main dispatcher, and show
 * launches the display action in a main-thread scope without blocking the caller.
 */
package com.appodeal.consent.ump

import android.app.Activity
import android.content.Context
import com.appodeal.consent.ConsentForm
import com.appodeal.consent.OnConsentFormDismissedListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.ConsentLogger

internal class UmpConsentForm : ConsentForm {

    /**
     * Main.immediate runs work at once when already on the main thread instead of re-dispatching
     * it.
     */
    val coroutineContext: MainCoroutineDispatcher = Dispatchers.Main.immediate
    val scope = CoroutineScope(coroutineContext)

    var umpForm: com.google.android.ump.ConsentForm? = null

    suspend fun prepare(context: Context): Result<UmpConsentForm> {
        ConsentLogger.log("[UMP] UmpConsentForm - prepare", null)
        return withContext(coroutineContext) {
            ConsentFormLoader(context, this@UmpConsentForm).load()
        }
    }

    override fun show(
        activity: Activity,
        listener: OnConsentFormDismissedListener?
    ) {
        // show returns right away, and the action runs later in scope.
        scope.launch {
            ShowConsentFormAction(this@UmpConsentForm, activity, listener).invoke()
        }
    }
}
