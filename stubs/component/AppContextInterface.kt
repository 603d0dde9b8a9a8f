// Stand-in mapping the R8 name of KoinComponent onto the real interface.
package component

typealias AppContextInterface = org.koin.core.component.KoinComponent
