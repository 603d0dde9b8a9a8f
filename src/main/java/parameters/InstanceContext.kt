/*
 * Local name in parameters for Koin's parameters holder type.
 */
package parameters

typealias InstanceContext = org.koin.core.parameter.ParametersHolder
