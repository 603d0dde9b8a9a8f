/*
 * Implements the client-report recorder alongside template and value-update hooks. Template lookup
 * returns null, onLongValue only casts its argument, and observeValues creates a ValueObserver it
 * does not keep. A companion helper converts a fixed 10 dp to pixels using a view's display
 * metrics.
 */
package io.sentry.clientreport

import android.util.DisplayMetrics
import android.view.View

import config.ReporterConfig
import display.DisplayUtils
import io.sentry.DataCategory
import io.sentry.SentryEnvelope
import io.sentry.SentryEnvelopeItem
import observers.ValueObserver
import parsing.Template
import templates.TemplateProvider
import text.StyledText
import units.DimensionUnits
import values.ValueUpdateObserver
import values.ValueUpdater

/**
 * Every record call is a no-op and attachReportToEnvelope returns its argument unchanged, so
 * discarded-event reports passed here are dropped and envelopes pass through as is.
 */
class ClientReportListener() : IClientReportRecorder, TemplateProvider, ValueUpdateObserver {

    /**
     * The config is neither stored nor read, so this behaves like the no-argument constructor.
     */
    constructor(config: ReporterConfig?) : this()

    override fun onLongValue(value: Any?) {
        // The cast throws for a non-null value that is not a Long; otherwise nothing happens.
        value as Long?
    }

    /**
     * Every id yields null.
     */
    override fun get(templateId: String): Template? {
        return null
    }

    override fun observeValues(valueUpdater: ValueUpdater) {
        ValueObserver()
    }

    override fun recordLostEvent(
        reason: DiscardReason?,
        category: DataCategory?
    ) {
    }

    override fun recordLostEvent(
        reason: DiscardReason?,
        category: DataCategory?,
        count: Long
    ) {
    }

    override fun recordLostEnvelopeItem(
        reason: DiscardReason?,
        envelopeItem: SentryEnvelopeItem?
    ) {
    }

    override fun recordLostEnvelope(reason: DiscardReason?, envelope: SentryEnvelope?) {
    }

    override fun attachReportToEnvelope(envelope: SentryEnvelope?): SentryEnvelope? {
        return envelope
    }

    fun isStyledText(sequence: CharSequence): Boolean {
        // True only when the runtime type is StyledText.
        return sequence is StyledText
    }

    companion object {
        @JvmStatic
        fun tenDpToPx(view: View): Float {
            val unit = DimensionUnits.dp
            val displayMetrics: DisplayMetrics = view.resources.displayMetrics
            // Only the display metrics come from the view; the dp amount is fixed at 10.
            val selection = DisplayUtils.convertDpToPx(10, displayMetrics)
            return selection
        }
    }

}
