// Stand-in for the R8 name of Konfetti's Emitter: how long a party emits, and `a()` the emitter config it builds.
package Xb

import java.util.concurrent.TimeUnit

class b_2(@JvmField val unit: TimeUnit) {
    fun a(): b_2 = this
}
