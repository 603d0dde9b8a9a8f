package app.bootstrap

import app.rating.RatingListener
import app.rating.RatingResult

// Single-argument callbacks; kind selects which body runs on the captured value.
class UnaryActions(val captured: Any?, val kind: Int) : Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? = when (kind) {
        10 -> {
            (captured as RatingListener).onResult(RatingResult.SUCCESSFULLY_RATED)
            Unit
        }
        else -> throw IllegalArgumentException("kind $kind")
    }
}
