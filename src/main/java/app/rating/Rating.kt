package app.rating

import app.settings.SettingsSource

/** How a rating request ended. */
enum class RatingResult { SUCCESSFULLY_RATED, FAILURE_RATED }

/** Told the result of a rating request. */
interface RatingListener {
    fun onResult(result: RatingResult)
}

/** A rating request over the settings; finish ends it with its result. */
interface RatingFlow {
    val settings: SettingsSource

    /**
     * Takes the request's outcome, one of the two RatingResult values.
     */
    fun finish(result: RatingResult)
}
