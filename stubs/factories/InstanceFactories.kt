// Stand-in mapping R8 names of Koin's instance factories onto the real Koin classes.
package factories

typealias FactoryInstanceFactory<T> = org.koin.core.instance.FactoryInstanceFactory<T>
typealias SingleInstanceFactory<T> = org.koin.core.instance.SingleInstanceFactory<T>
