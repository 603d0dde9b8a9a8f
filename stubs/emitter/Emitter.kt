// Stand-in for Konfetti's emitter config (named Emitter here): how long a party emits and how often.
package emitter

/**
 * Emits one particle every [particleInterval] seconds for [duration] milliseconds; a duration of 0
 * emits for ever.
 */
class Emitter(val duration: Long, val particleInterval: Float) {
    companion object {
        /** [amount] particles spread evenly over [duration] milliseconds. */
        fun burst(amount: Int, duration: Long = 100): Emitter = Emitter(duration, duration / 1000f / amount)

        /** [perSecond] particles a second, for ever, or for [duration] milliseconds. */
        fun perSecond(perSecond: Int, duration: Long = 0): Emitter = Emitter(duration, 1f / perSecond)
    }
}
