// Stand-in mapping the R8 name of Koin's Scope onto the real class.
package scope

typealias KoinScope = org.koin.core.scope.Scope
