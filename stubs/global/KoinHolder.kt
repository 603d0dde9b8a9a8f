// Stand-in for Koin's global context under its R8 name: the started application and its core.
package global

import core.CoreQualifiers
import org.koin.core.context.GlobalContext

object KoinHolder {
    val application: StartedKoin? get() = GlobalContext.getOrNull()?.let { StartedKoin(CoreQualifiers(it)) }
}

class StartedKoin(val core: CoreQualifiers)
