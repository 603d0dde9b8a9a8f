/*
 * Supplies a zero-arity function that returns the provider's lookup for a fixed key plus 0x10000,
 * and exposes one shared instance.
 */
package app.activityresult

import app.util.ConstantHolder
import kotlin.jvm.internal.Lambda

internal class IntConstantProvider(arity: Int) : Lambda<Int>(arity), () -> Int {
    override fun invoke() = ConstantHolder.provider.lookup(2147418112) + 0x10000
    companion object {
        val instance: IntConstantProvider = IntConstantProvider(0)
    }
}
