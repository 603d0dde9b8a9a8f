// Stand-in for Koin's core under its R8 name: the root scope of a started Koin.
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package core

import org.koin.core.Koin
import org.koin.core.scope.Scope

class CoreQualifiers(koin: Koin) {
    val rootScope: Scope = koin.scopeRegistry.rootScope
}
