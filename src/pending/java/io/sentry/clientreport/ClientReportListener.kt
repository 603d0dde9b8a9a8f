package io.sentry.clientreport

import android.util.DisplayMetrics
import android.view.View

import config.ReporterConfig
import display.DisplayUtils
import envelopes.Envelope
import io.sentry.DataCategory
import io.sentry.SentryEnvelopeItem
import observers.ValueObserver
import parsing.Template
import templates.TemplateProvider
import text.StyledText
import units.DimensionUnits
import values.ValueUpdateObserver
import values.ValueUpdater

/**
 * Every sink callback is a no-op and transform returns its argument unchanged, so discarded-event
 * reports passed here are dropped and envelopes pass through as is.
 */
class ClientReportListener() : ClientReportSink, TemplateProvider, ValueUpdateObserver {

    constructor(config: ReporterConfig?) : this()

    override fun onLongValue(value: Any?) {
        // The cast throws ClassCastException for a non-null value that is not a Long; null passes.
        value as Long?
    }

    override fun get(templateId: String): Template? {
        return null
    }

    override fun observeValues(valueUpdater: ValueUpdater) {
        ValueObserver()
    }

    override fun onStart(
        d: DiscardReason?,
        g: DataCategory?
    ) {
    }

    override fun onDelay(
        d: DiscardReason?,
        g: DataCategory?,
        count: Long
    ) {
    }

    override fun onBindView(
        d: DiscardReason?,
        e: SentryEnvelopeItem?
    ) {
    }

    override fun onCompleted(d: DiscardReason?, envelope: Envelope?) {
    }

    override fun transform(e: Envelope?): Envelope? {
        return e
    }

    fun isStyledText(sequence: CharSequence): Boolean {
        return sequence is StyledText
    }

    companion object {
        @JvmStatic
        fun tenDpToPx(view: View): Float {
            val unit = DimensionUnits.dp
            val displayMetrics: DisplayMetrics = view.resources.displayMetrics
            // Uses the view's own display metrics, so the result follows that display's density.
            val selection = DisplayUtils.convertDpToPx(10, displayMetrics)
            return selection
        }
    }

}
