package com.appodeal.ads.utils.tracker

import com.appodeal.ads.analytics.models.AppEvent

/**
 * Supplies AppEvent.MemoryWarning each time it is invoked, and holds no state.
 */
private object MemoryWarningEventSupplier : () -> AppEvent {
    override fun invoke(): AppEvent = AppEvent.MemoryWarning
}
