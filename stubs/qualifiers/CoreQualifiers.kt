// Stand-in for Koin's scope registry under its R8 name: the qualifier of the root scope.
package qualifiers

import org.koin.core.qualifier.StringQualifier

object CoreQualifiers {
    val rootScopeQualifier = StringQualifier("_root_")
}
